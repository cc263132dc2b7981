/*
 * Holds one history row as four strings behind plain getters and setters; nothing is checked or
 * converted, so each value comes back exactly as it was set and any field never set stays null.
 */
package com.vm.qrcode.scanner.generator.qrcodescanner.Bean;

/**
 * One row of the CreateQRCode history table.
 */
public class BeanQRCodeCreate {
    /**
     * The ID is kept as text, so callers compare it with strings such as "1" rather than with
     * numbers.
     */
    String QRCodeID, QRCodeType, QRCodeImageName, QRCodeCreatedTime;

    public String getQRCodeID() {
        return QRCodeID;
    }

    public void setQRCodeID(String QRCodeID) {
        this.QRCodeID = QRCodeID;
    }

    public String getQRCodeType() {
        return QRCodeType;
    }

    public void setQRCodeType(String QRCodeType) {
        this.QRCodeType = QRCodeType;
    }

    public String getQRCodeImageName() {
        return QRCodeImageName;
    }

    public void setQRCodeImageName(String QRCodeImageName) {
        this.QRCodeImageName = QRCodeImageName;
    }

    public String getQRCodeCreatedTime() {
        return QRCodeCreatedTime;
    }

    public void setQRCodeCreatedTime(String QRCodeCreatedTime) {
        this.QRCodeCreatedTime = QRCodeCreatedTime;
    }
}
