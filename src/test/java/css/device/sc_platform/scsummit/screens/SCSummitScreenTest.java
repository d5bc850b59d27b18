/*
 * Drives the SC Summit screen end to end. Each test builds a SiteController from site.properties,
 * types key=value lines into it, opens and refreshes the screen, then checks what the Swing
 * components show, what the device holds and what the History tab recorded. Traps reach the screen
 * through invokeLater, so checks of their effect follow flush. Tests that expect a dialog rely on
 * a headless run, where JOptionPane throws HeadlessException.
 */
package css.device.sc_platform.scsummit.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.HeadlessException;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import device.SiteController;

/**
 * Each job of the screen, started as main starts it, against the site controller stand-in.
 */
class SCSummitScreenTest {

   /**
    * JUnit supplies a fresh directory for each test, so out.txt and empty.properties never carry
    * over between tests.
    */
   @TempDir
   File folder;

   /** The device of site.properties, after the given lines key=value are typed to it. */
   private SiteController device(String typed) throws Exception {
      // The classpath resource is turned into a file path because the SiteController constructor
      // opens it with a FileInputStream.
      SiteController device = new SiteController(new File(getClass().getResource("/site.properties").toURI()).getPath());
      // No trap listener is set yet, so typed changes only alter values and raise no traps.
      device.listen(new ByteArrayInputStream(typed.getBytes()));
      return device;
   }

   /** A device that lacks every key. */
   private SiteController lacking(String typed) throws Exception {
      // With an empty file, every untyped key is lacking: reads of it give NO_SUCH_NAME with a
      // null entry, and sets of it fail the same way.
      File empty = new File(folder, "empty.properties");
      empty.createNewFile();
      SiteController device = new SiteController(empty.getPath());
      device.listen(new ByteArrayInputStream(typed.getBytes()));
      return device;
   }

   private SCSummitScreen open(SiteController device) {
      SCSummitScreen screen = new SCSummitScreen(device, new File(folder, "out.txt").getPath());
      // The constructor reads only the application, so refresh is called here as main does; the
      // screen itself is never made visible.
      screen.refresh();
      return screen;
   }

   /** The text that the screen shows beside the caption, or null when it has no such caption. */
   private static String shown(Container container, String caption) {
      // Searches depth first, so the first matching caption wins; the value comes from the very
      // next component, which must be a JLabel in the same container.
      Component[] parts = container.getComponents();
      for (int i = 0; i < parts.length; i++) {
         if (parts[i] instanceof JLabel && caption.equals(((JLabel) parts[i]).getText())) {
            return ((JLabel) parts[i + 1]).getText();
         }
         String text = parts[i] instanceof Container ? shown((Container) parts[i], caption) : null;
         if (text != null) {
            return text;
         }
      }
      return null;
   }

   private static JTable table(Container tab) {
      // Assumes the tab's last child is the scroll pane around its table, and that the pane's
      // first child is the viewport holding the table.
      return (JTable) ((Container) ((Container) tab.getComponent(tab.getComponentCount() - 1)).getComponent(0)).getComponent(0);
   }

   /** Compares the last columns of the row with the values. */
   private static void assertRow(JTable table, int row, String... values) {
      for (int i = 0; i < values.length; i++) {
         // Values align to the right: for the four-column History table and three values, columns
         // 1 to 3 are compared, so the Time column is skipped.
         assertEquals(values[i], table.getValueAt(row, table.getColumnCount() - values.length + i));
      }
   }

   private static String read(SiteController device, String key) {
      String[][] read = new String[1][];
      device.get(read, key);
      return read[0][0];
   }

   /** Waits for what the screen handed to the Swing event thread. */
   private static void flush() throws Exception {
      // The empty task finishes only after every task queued earlier by invokeLater, such as trap
      // handling and set answers.
      SwingUtilities.invokeAndWait(() -> { });
   }

   @Test
   void opensWithTheLayoutOfTheApplication() throws Exception {
      // With nothing typed, these assertions expect site.properties to report ISC, which gives the
      // Express Mode box, the Inbound RF label and four requested states.
      SCSummitScreen isc = open(device(""));
      assertEquals("Site", isc.tabs.getTitleAt(0));
      assertEquals("History", isc.tabs.getTitleAt(1));
      assertTrue(SwingUtilities.isDescendingFrom(isc.statusBar, isc));
      assertNotNull(isc.siteTab.getSiteTrunkingOverrideComboBox());
      assertEquals("Enabled", shown(isc, "Inbound RF Quality Metrics Collection: "));
      assertEquals(4, isc.siteTab.m_userReqSiteStateCbBox.getItemCount());

      SCSummitScreen hpdsc = open(device("application=HPDSC"));
      assertNull(hpdsc.siteTab.getSiteTrunkingOverrideComboBox());
      assertNull(shown(hpdsc, "Inbound RF Quality Metrics Collection: "));
      JComboBox box = hpdsc.siteTab.m_userReqSiteStateCbBox;
      assertEquals(3, box.getItemCount());
      assertEquals("Site Trunking", box.getItemAt(1));
   }

   @Test
   void showsSiteIdAndStateWithUnknownCodesAsNA() throws Exception {
      SCSummitScreen screen = open(device(""));
      assertEquals("101", shown(screen, "Site ID: "));
      assertRow(table(screen.siteTab), 0, "Site", "Site Trunking", "User Requested");

      // Both codes are read at refresh, and the test expects codes the tab does not name to show
      // as N/A.
      screen = open(device("siteState=99\nsiteCause=99"));
      assertRow(table(screen.siteTab), 0, "Site", "N/A", "N/A");
   }

   @Test
   void showsNameLinkChannelAndRequestedState() throws Exception {
      SCSummitScreen screen = open(device(""));
      assertEquals("Hilltop", shown(screen, "Site Name: "));
      assertEquals("UNDEFINED", shown(screen, "Active Site Link: "));
      assertEquals("2", shown(screen, "Current Control Channel: "));
      assertEquals("Site Failsoft", screen.siteTab.m_userReqSiteStateCbBox.getSelectedItem());
      assertTrue(screen.siteTab.m_userReqSiteStateCbBox.isEnabled());
      assertTrue(screen.siteTab.getSiteTrunkingOverrideComboBox().isEnabled());
   }

   @Test
   void showsActiveSiteController() throws Exception {
      assertEquals("1", shown(open(device("")), "Active Site Controller: "));
   }

   @Test
   void showsBroadcastRngLink() throws Exception {
      assertRow(table(open(device("")).siteTab), 1, "Broadcast RNG Link", "Down", "Broadcast RNG Link Down");
   }

   @Test
   void showsInboundRfQualityMetricsEnabledDisabledOrNA() throws Exception {
      SCSummitScreen screen = open(device(""));
      assertEquals("Enabled", shown(screen, "Inbound RF Quality Metrics Collection: "));
      assertEquals("Disabled", shown(screen, "Inbound RF Quality Metrics Collection Actual: "));

      // A 0 and an empty value both show N/A; get turns a blank value into an empty array.
      screen = open(device("inRfQualMetricsCol=0\ninRfQualMetricsColActual="));
      assertEquals("N/A", shown(screen, "Inbound RF Quality Metrics Collection: "));
      assertEquals("N/A", shown(screen, "Inbound RF Quality Metrics Collection Actual: "));
   }

   @Test
   void userRequestedStateIsConfirmedSetAndPutBackWhenRefused() throws Exception {
      SiteController device = device("");
      SCSummitScreen screen = open(device);
      final JComboBox box = screen.siteTab.m_userReqSiteStateCbBox;
      // The user's pick asks for a Yes, which a headless run cannot show.
      assertThrows(HeadlessException.class, () -> box.setSelectedItem("Wide Trunking"));
      assertEquals("Site Failsoft", box.getSelectedItem());

      // A Yes leaves the pick in the box's model.
      box.getModel().setSelectedItem("Wide Trunking");
      // Setting the model directly skips the confirmation, as a Yes would, yet still fires the
      // box's action listeners, so the screen sends the set.
      flush();
      assertEquals("71", read(device, "userReqSiteState"));

      // siteInstance raises no trap, so the tab keeps the instance it read at refresh, while the
      // device now expects .4 and refuses the next set with BAD_VALUE.
      device.listen(new ByteArrayInputStream("siteInstance=4".getBytes()));
      box.getModel().setSelectedItem("Site OFF");
      flush();
      assertEquals("Wide Trunking", box.getSelectedItem());
      assertEquals("71", read(device, "userReqSiteState"));
      // The box's own revert is not taken for the user's, so the next pick asks again.
      assertThrows(HeadlessException.class, () -> box.setSelectedItem("Site OFF"));
   }

   @Test
   void hpdscReadsNoFailsoftAndSetsTheShiftedCode() throws Exception {
      // The stored value that ISC shows as Site Failsoft reads here as Site OFF, while 71 still
      // reads as Wide Trunking.
      assertEquals("Site OFF", open(device("application=HPDSC")).siteTab.m_userReqSiteStateCbBox.getSelectedItem());

      SiteController device = device("application=HPDSC\nuserReqSiteState=71");
      JComboBox box = open(device).siteTab.m_userReqSiteStateCbBox;
      assertEquals("Wide Trunking", box.getSelectedItem());
      box.getModel().setSelectedItem("Site Trunking");
      flush();
      assertEquals("51", read(device, "userReqSiteState"));
   }

   @Test
   void expressModeShowsTheDeviceValueAndSetsTheUsersChoice() throws Exception {
      SiteController device = device("");
      JComboBox box = open(device).siteTab.getSiteTrunkingOverrideComboBox();
      assertEquals("Disabled", box.getSelectedItem());
      // This box asks no question; its action sends the selected index plus one, so Enabled at
      // index 0 stores 1.
      box.setSelectedItem("Enabled");
      assertEquals("1", read(device, "siteTrunkingOverride"));

      // A screen built without refresh over a device holding only application: the set fails with
      // NO_SUCH_NAME, and the error dialog cannot open headless.
      final JComboBox refused = new SCSummitScreen(lacking("application=ISC"), "out.txt").siteTab.getSiteTrunkingOverrideComboBox();
      assertThrows(HeadlessException.class, () -> refused.setSelectedItem("Disabled"));
   }

   @Test
   void ascLinkAndChannelTrapsUpdateLabelAndHistory() throws Exception {
      SiteController device = device("");
      SCSummitScreen screen = open(device);
      // asc, asl and ccc raise traps with dn numbers 5, 3 and 4.
      device.listen(new ByteArrayInputStream("asc=2\nasl=127\nccc=7".getBytes()));
      flush();
      assertEquals("2", shown(screen, "Active Site Controller: "));
      assertEquals("127", shown(screen, "Active Site Link: "));
      assertEquals("7", shown(screen, "Current Control Channel: "));
      JTable history = table(screen.historyTab);
      assertEquals(3, history.getRowCount());
      assertRow(history, 0, "Site", "Active Site Controller: ", "2");
   }

   @Test
   void siteAndBroadcastRngTrapsUpdateTableAndHistory() throws Exception {
      SiteController device = device("");
      SCSummitScreen screen = open(device);
      // Each trap carries the current state and cause, so the half left unchanged keeps its value
      // from site.properties.
      device.listen(new ByteArrayInputStream("siteState=21\nbcstRngLinkCause=3".getBytes()));
      flush();
      assertRow(table(screen.siteTab), 0, "Site", "Site OFF", "User Requested");
      assertRow(table(screen.siteTab), 1, "Broadcast RNG Link", "Down", "User Disabled");
      JTable history = table(screen.historyTab);
      assertEquals(2, history.getRowCount());
      assertRow(history, 1, "Broadcast RNG Link", "Down", "User Disabled");
   }

   @Test
   void trapsThatDoNotParseOrMatchAreIgnored() throws Exception {
      SCSummitScreen screen = open(device(""));
      // A dn number that does not parse, a dn number with no match, and a variable name other than
      // scSiteState must each leave everything unchanged.
      screen.realTimeUpdate("five", "2", "now");
      screen.realTimeUpdate("9", "2", "now");
      screen.realTimeUpdate("now", "scSiteStatus", "21", ".3", "1");
      flush();
      assertEquals("1", shown(screen, "Active Site Controller: "));
      assertRow(table(screen.siteTab), 0, "Site", "Site Trunking", "User Requested");
      assertEquals(0, table(screen.historyTab).getRowCount());
   }

   @Test
   void writeToFileAppendsTheShownValues() throws Exception {
      SCSummitScreen screen = open(device(""));
      screen.writeToFileButton.doClick();
      screen.writeToFileButton.doClick();
      String written = new String(Files.readAllBytes(new File(folder, "out.txt").toPath()));
      assertTrue(written.startsWith("Object Name: Site\nSite ID: 101\nSite Name: Hilltop\nSite State: Site Trunking\n"));
      assertTrue(written.contains("User Requested Site State: Site Failsoft\n"));
      // doClick runs the listener at once, and two clicks append the same text twice, so the
      // second copy begins at exactly half the file's length.
      assertEquals(written.length() / 2, written.lastIndexOf("Object Name: Site"));
   }

   @Test
   void refreshRereadsAndStandbyShowsOnlyTheActiveSiteController() throws Exception {
      SiteController device = device("");
      SCSummitScreen screen = open(device);
      // siteId raises no trap, so only the Refresh click brings 202 to the label.
      device.listen(new ByteArrayInputStream("siteId=202".getBytes()));
      screen.refreshButton.doClick();
      assertEquals("202", shown(screen, "Site ID: "));

      // With standby true, refresh reads only asc; the other checked fields show N/A and the
      // requested-state box is disabled.
      screen = open(device("standby=true"));
      assertEquals("1", shown(screen, "Active Site Controller: "));
      assertEquals("N/A", shown(screen, "Site ID: "));
      assertEquals("N/A", shown(screen, "Active Site Link: "));
      assertRow(table(screen.siteTab), 0, "Site", "N/A", "N/A");
      assertFalse(screen.siteTab.m_userReqSiteStateCbBox.isEnabled());
   }

   @Test
   void statusBarShowsTheHelpOfTheBoxUnderTheMouse() throws Exception {
      SCSummitScreen screen = open(device(""));
      JComboBox[] boxes = {screen.siteTab.m_userReqSiteStateCbBox, screen.siteTab.getSiteTrunkingOverrideComboBox()};
      String[] help = {"Select State of Site from the Drop down Combo Box",
         "Select Enable or Disable Express Mode from the Drop down Combo Box"};
      for (int i = 0; i < boxes.length; i++) {
         // Entering shows the help text registered for the box; exiting sets a single space, which
         // trim turns into empty.
         boxes[i].dispatchEvent(new MouseEvent(boxes[i], MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
         assertEquals(help[i], screen.statusBar.getText());
         boxes[i].dispatchEvent(new MouseEvent(boxes[i], MouseEvent.MOUSE_EXITED, 0, 0, 1, 1, 0, false));
         assertEquals("", screen.statusBar.getText().trim());
      }
   }

   @Test
   void failedOrEmptyReadsLeaveTheScreenAndPopUpOnlyWhileVisible() throws Exception {
      // Empty values arrive as empty arrays: the labels show N/A and the requested-state box is
      // disabled.
      SCSummitScreen screen = open(device("siteId=\nsiteName="));
      assertEquals("N/A", shown(screen, "Site ID: "));
      assertEquals("N/A", shown(screen, "Site Name: "));
      assertFalse(screen.siteTab.m_userReqSiteStateCbBox.isEnabled());

      // While invisible, failed reads raise no dialog; once the screen is visible, refresh tries
      // to show one, which a headless run rejects.
      final SCSummitScreen lacking = open(lacking(""));
      assertEquals("N/A", shown(lacking, "Active Site Controller: "));
      lacking.setVisible(true);
      assertThrows(HeadlessException.class, () -> lacking.refresh());
   }
}
