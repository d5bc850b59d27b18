package css.core.util;

/**
 * Answers for the application that the connected device reports: ISC, HPDSC or another name.
 * The screen sets it before it builds anything.
 */
public class Devices {

   private static String application;

   public static void setApplication(String deviceApplication) {
      application = deviceApplication;
   }

   public static boolean isIscApplicationOnSummit() {
      return "ISC".equals(application);
   }

   public static boolean isHpdscApplication() {
      return "HPDSC".equals(application);
   }
}
