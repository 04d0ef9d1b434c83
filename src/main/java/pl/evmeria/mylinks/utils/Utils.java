package pl.evmeria.mylinks.utils;

import java.util.regex.Pattern;

/**
 * Small shared helpers.
 */
public final class Utils {

  private static final Pattern URL_PATTERN = Pattern.compile(
      "^(https?)://[\\w\\-.]+(:\\d+)?([/\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]*)?$"
  );

  private Utils() {
  }

  /**
   * @return true only when the value is a well-formed http(s) URL with a host.
   */
  public static boolean isValidUrl(String input) {
    if (input == null || input.isBlank()) {
      return false;
    }

    return URL_PATTERN.matcher(input.trim()).matches();
  }
}
