/*
 * Constants for a feed API: version, auth token type, root address; not instantiable.
 */
package com.google.api.data.gbase.v2;

public final class GoogleBase {

  public static final String VERSION = "2";
  public static final String AUTH_TOKEN_TYPE = "gbase";
  public static final String ROOT_URL = "http://www.google.com/base/feeds/";

  private GoogleBase() {
  }
}
