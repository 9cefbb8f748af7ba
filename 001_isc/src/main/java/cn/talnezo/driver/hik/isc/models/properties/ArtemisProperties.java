/*
 * Holds the host, app key and app secret for Artemis connection settings.
 */
package cn.talnezo.driver.hik.isc.models.properties;

public class ArtemisProperties {

  private String host;

  private String appKey;

  private String appSecret;

}
