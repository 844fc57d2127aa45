/*
 * The backend's domains. Their host comes from the "fendatro.server" setting (a system property),
 * which by default points at the stub server on this machine.
 */
package com.fendatro.sdk.net.service;

public class BaseService {
    public static final String SERVER = System.getProperty("fendatro.server", "http://127.0.0.1:18080");
    public static final String COMMON_DOMAIN_BDLOGS = SERVER + "/bdlogs";
    public static final String COMMON_DOMAIN_FACE = SERVER + "/face";
    public static final String BASE_URL = SERVER + "/api/sdk.php";
}
