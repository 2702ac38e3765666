/*
 * Constants shared across the app: the app version and platform tag, the REST endpoint URLs, the
 * preference file name and keys, and two OpenVPN client configuration templates. Every endpoint is
 * built by appending a path to API_SERVER, so changing the server moves all of them together. Each
 * template has one %s slot for the server host and embeds the CA certificate inline, so a
 * connection needs no separate certificate file.
 */
package com.app.juzhenip.utils;

/**
 * 常量工具类
 **/
public final class Common {

    public static final String APP_VERSION = "1.0.2";
    public static final String PLATFORM = "android";
    /**
     * Read from the JVM system property juzhenip.api when it is set, otherwise the built-in
     * default; because it comes from a method call it is evaluated once at class initialisation,
     * so the property must be set before the first endpoint constant is read.
     */
    public static final String API_SERVER = System.getProperty("juzhenip.api", "http://radius.vpn-provider.example:2222");
    public static final String API_VERSION = API_SERVER + "/v1/version";
    public static final String API_LOGIN = API_SERVER + "/v1/clientLogin";
    public static final String API_USERPW_CHECK = API_SERVER + "/v1/userpwCheck";
    public static final String API_GET_USERINFO = API_SERVER + "/v1/getUserInfo";
    public static final String API_GET_NODELIST = API_SERVER + "/v1/getNodeList";

    /**
     * Preference file opened through SPUtil; the keys below name its entries, and the password
     * entry holds the AES-encrypted form that SplashActivity decrypts.
     */
    public static final String SP_FILE_NAME = "juzhenip";
    public static final String SP_KEY_USERNAME = "username";
    public static final String SP_KEY_PASSWORD = "password";
    public static final String SP_KEY_TOKEN = "token";
    /**
     * Keys for the chosen node's host and name and for node list JSON.
     */
    public static final String SP_KEY_NODEHOST = "nodehost";
    public static final String SP_KEY_NODENAME = "nodename";
    public static final String SP_KEY_NODEJSON = "nodejson";

    /**
     * OpenVPN profile template over TCP to port 9002; fill the %s with a node host, for example
     * String.format(OVPN_CONFIG, host). auth-user-pass makes the client supply a username and
     * password at connect time, redirect-gateway def1 sends all traffic through the tunnel, and
     * the cipher and auth digest are fixed to AES-256-CBC and SHA1.
     */
    public static final String OVPN_CONFIG = "client\n" +
            "dev tun\n" +
            "proto tcp\n" +
            "remote %s 9002\n" +
            "resolv-retry infinite\n" +
            "nobind\n" +
            "persist-key\n" +
            "persist-tun\n" +
            "keepalive 5 30\n" +
            "cipher AES-256-CBC\n" +
            "auth SHA1\n" +
            "auth-user-pass\n" +
            "verb 5\n" +
            "script-security 2 \n" +
            "redirect-gateway def1\n" +
            "log openvpn.log\n" +
            "<ca>\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIDyzCCAzSgAwIBAgIJAK+V1rPAHpG2MA0GCSqGSIb3DQEBBQUAMIGgMQswCQYD\n" +
            "VQQGEwJVUzELMAkGA1UECBMCQ0ExETAPBgNVBAcTCFNhbkZyYW5jMRIwEAYDVQQK\n" +
            "EwlWUE5TRVJWRVIxEjAQBgNVBAsTCVZQTlNFUlZFUjESMBAGA1UEAxMJVlBOU0VS\n" +
            "VkVSMRIwEAYDVQQpEwlWUE5TRVJWRVIxITAfBgkqhkiG9w0BCQEWEmFkbWluQGxv\n" +
            "Y2FsLmRvbWFpbjAeFw0xOTAxMTkxMTAxMjFaFw0yOTAxMTYxMTAxMjFaMIGgMQsw\n" +
            "CQYDVQQGEwJVUzELMAkGA1UECBMCQ0ExETAPBgNVBAcTCFNhbkZyYW5jMRIwEAYD\n" +
            "VQQKEwlWUE5TRVJWRVIxEjAQBgNVBAsTCVZQTlNFUlZFUjESMBAGA1UEAxMJVlBO\n" +
            "U0VSVkVSMRIwEAYDVQQpEwlWUE5TRVJWRVIxITAfBgkqhkiG9w0BCQEWEmFkbWlu\n" +
            "QGxvY2FsLmRvbWFpbjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAqgpf9fYW\n" +
            "BWla0t81MBx0rZ21tcwf3InuRqKqKpy57ozVxco1VWFjmvB1Zx/k4ZN5W4XXK64K\n" +
            "zS1f9Qb8T/3LN+2Vg0c5VHIyHvER5HM1QGGk2rjHmFMzS2aqhwDiJwx6CKgqeIee\n" +
            "N+DkHuxM2ltceDOSXaze+B8WqO0GMLPmE3cCAwEAAaOCAQkwggEFMB0GA1UdDgQW\n" +
            "BBQlPsJIqU4zIwYj1on4svvwTXnP2TCB1QYDVR0jBIHNMIHKgBQlPsJIqU4zIwYj\n" +
            "1on4svvwTXnP2aGBpqSBozCBoDELMAkGA1UEBhMCVVMxCzAJBgNVBAgTAkNBMREw\n" +
            "DwYDVQQHEwhTYW5GcmFuYzESMBAGA1UEChMJVlBOU0VSVkVSMRIwEAYDVQQLEwlW\n" +
            "UE5TRVJWRVIxEjAQBgNVBAMTCVZQTlNFUlZFUjESMBAGA1UEKRMJVlBOU0VSVkVS\n" +
            "MSEwHwYJKoZIhvcNAQkBFhJhZG1pbkBsb2NhbC5kb21haW6CCQCvldazwB6RtjAM\n" +
            "BgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4GBAG7/8/4YPtN7vt4/MBmXz9Gp\n" +
            "xYB0mb1BETxNTrIp1UqqvLjpJmVZxQk8iPpBi6DHjk64UfIuDvQwCGDBhIGC7Nmd\n" +
            "5Auabx48blkLH4JMAJl8fZAUwW3RbedfeAViwLzZGMs1M+d9oaTECljQeIsu/Vdq\n" +
            "NNI3sTYcxXh0UYC6D9k6\n" +
            "-----END CERTIFICATE-----\n" +
            "</ca>";

    /**
     * Alternative template on port 9001. Unlike OVPN_CONFIG it enables LZO compression, uses ping
     * 5 instead of keepalive, sets sndbuf and rcvbuf to 0 so the system buffer sizes apply, and
     * adds an inline tls-auth static key with key-direction 1. The lines starting with a semicolon
     * are commented out, so the inline blocks take their place; the single %s host slot and the CA
     * block are the same as in OVPN_CONFIG.
     */
    public static final String OVPN_CONFIG_OLD = "client\n" +
            "dev tun\n" +
            "proto tcp\n" +
            "remote %s 9001\n" +
            "resolv-retry infinite\n" +
            "nobind\n" +
            "persist-key\n" +
            "persist-tun\n" +
            ";ca ca.crt\n" +
            ";tls-auth ta.key 1\n" +
            "key-direction 1\n" +
            "comp-lzo\n" +
            "ping 5\n" +
            "verb 3\n" +
            "sndbuf 0\n" +
            "rcvbuf 0\n" +
            "auth-user-pass\n" +
            "script-security 2 \n" +
            "redirect-gateway def1\n" +
            "log openvpn.log\n" +
            "<ca>\n" +
            "-----BEGIN CERTIFICATE-----\n" +
            "MIIDyzCCAzSgAwIBAgIJAK+V1rPAHpG2MA0GCSqGSIb3DQEBBQUAMIGgMQswCQYD\n" +
            "VQQGEwJVUzELMAkGA1UECBMCQ0ExETAPBgNVBAcTCFNhbkZyYW5jMRIwEAYDVQQK\n" +
            "EwlWUE5TRVJWRVIxEjAQBgNVBAsTCVZQTlNFUlZFUjESMBAGA1UEAxMJVlBOU0VS\n" +
            "VkVSMRIwEAYDVQQpEwlWUE5TRVJWRVIxITAfBgkqhkiG9w0BCQEWEmFkbWluQGxv\n" +
            "Y2FsLmRvbWFpbjAeFw0xOTAxMTkxMTAxMjFaFw0yOTAxMTYxMTAxMjFaMIGgMQsw\n" +
            "CQYDVQQGEwJVUzELMAkGA1UECBMCQ0ExETAPBgNVBAcTCFNhbkZyYW5jMRIwEAYD\n" +
            "VQQKEwlWUE5TRVJWRVIxEjAQBgNVBAsTCVZQTlNFUlZFUjESMBAGA1UEAxMJVlBO\n" +
            "U0VSVkVSMRIwEAYDVQQpEwlWUE5TRVJWRVIxITAfBgkqhkiG9w0BCQEWEmFkbWlu\n" +
            "QGxvY2FsLmRvbWFpbjCBnzANBgkqhkiG9w0BAQEFAAOBjQAwgYkCgYEAqgpf9fYW\n" +
            "BWla0t81MBx0rZ21tcwf3InuRqKqKpy57ozVxco1VWFjmvB1Zx/k4ZN5W4XXK64K\n" +
            "zS1f9Qb8T/3LN+2Vg0c5VHIyHvER5HM1QGGk2rjHmFMzS2aqhwDiJwx6CKgqeIee\n" +
            "N+DkHuxM2ltceDOSXaze+B8WqO0GMLPmE3cCAwEAAaOCAQkwggEFMB0GA1UdDgQW\n" +
            "BBQlPsJIqU4zIwYj1on4svvwTXnP2TCB1QYDVR0jBIHNMIHKgBQlPsJIqU4zIwYj\n" +
            "1on4svvwTXnP2aGBpqSBozCBoDELMAkGA1UEBhMCVVMxCzAJBgNVBAgTAkNBMREw\n" +
            "DwYDVQQHEwhTYW5GcmFuYzESMBAGA1UEChMJVlBOU0VSVkVSMRIwEAYDVQQLEwlW\n" +
            "UE5TRVJWRVIxEjAQBgNVBAMTCVZQTlNFUlZFUjESMBAGA1UEKRMJVlBOU0VSVkVS\n" +
            "MSEwHwYJKoZIhvcNAQkBFhJhZG1pbkBsb2NhbC5kb21haW6CCQCvldazwB6RtjAM\n" +
            "BgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4GBAG7/8/4YPtN7vt4/MBmXz9Gp\n" +
            "xYB0mb1BETxNTrIp1UqqvLjpJmVZxQk8iPpBi6DHjk64UfIuDvQwCGDBhIGC7Nmd\n" +
            "5Auabx48blkLH4JMAJl8fZAUwW3RbedfeAViwLzZGMs1M+d9oaTECljQeIsu/Vdq\n" +
            "NNI3sTYcxXh0UYC6D9k6\n" +
            "-----END CERTIFICATE-----\n" +
            "</ca>\n" +
            "<tls-auth>\n"+
            "#\n" +
            "# 2048 bit OpenVPN static key\n" +
            "#\n" +
            "-----BEGIN OpenVPN Static key V1-----\n" +
            "OPENVPN_STATIC_KEY_PLACEHOLDER\n" +
            "-----END OpenVPN Static key V1-----\n" +
            "</tls-auth>";

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private Common() {
    }
}
