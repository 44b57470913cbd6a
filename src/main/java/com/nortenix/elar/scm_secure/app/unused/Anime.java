package com.nortenix.elar.scm_secure.app.unused;

/**
 * Body and answer of mobile_api/speedtest (InterfaceService.getspeedtest), which no screen calls.
 */
public class Anime {
}
