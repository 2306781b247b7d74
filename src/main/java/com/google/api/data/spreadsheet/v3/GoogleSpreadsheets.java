/*
 * Constants for a spreadsheet feed API: version, auth token type and root address; not
 * instantiable.
 */
package com.google.api.data.spreadsheet.v3;

public final class GoogleSpreadsheets {

  public static final String VERSION = "3";
  public static final String AUTH_TOKEN_TYPE = "wise";
  public static final String ROOT_URL = "https://spreadsheets.google.com/feeds/";

  private GoogleSpreadsheets() {
  }
}
