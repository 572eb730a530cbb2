/*
 * Shared constants for the SDK: message prefixes logged when a device or location lookup fails,
 * page-related messages, a minimum HTTP timeout, the API version string and a channel name.
 */
package com.melvafen.client.android;

class MMConstants {
    /**
     * GPSError and NetworkError prefix MMLocationManager's log lines, chosen by whether its type
     * is geo.
     */
    static final String GPSError            = "GPS location determination error:";
    static final String NetworkError        = "Network location determination error:";
    static final String PhoneError          = "Phone number determination error:";
    static final String MSISDNError         = "MSISDN determination error:";
    static final String IMEIError           = "IMEI determination error:";
    static final String CarrierNameError    = "Carrier name determination error:";
    static final String CarrierIdError      = "Carrier id determination error:";
    static final String DeviceBrandModelError = "Device Brand & Model determination error:";
    static final String DeviceOsVersionError = "Device os & Version determination error:";
    static final String DeviceOrientationError = "Device Orientation determination error:";
    static final String DeviceScreenResolutionError = "Device Screen Resolution determination error:";
    static final String DeviceUserAgentError = "Device User Agent determination error:";
    
    static final String PageViewRequestError = "Page view request error:";
    static final String PageExists = "This page are exists in this app";
    
    static final int minHttpTimeout   = 3000;
    
    /**
     * MMAd sends this as the mmbridge_api_version header on each event request.
     */
    static final String APIVersion   = "MMBridgeAndroidAPI / 1.2"; 
    
    
    static final String ChannelName = "XmlChannel";

}
