package css.device.sc_platform.scsummit.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssLogger;
import css.core.util.Devices;
import css.core.util.component.CSSJComboBox;
import css.core.util.popup.ErrorPopup;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import device.SiteController;

import pnm.ui.UIInternalFrame;

/**
 * The SC Summit screen of one site controller: the Site and History tabs, a status bar, and the
 * Refresh and Write to File buttons. It reads the device when it opens and on Refresh, sends the
 * user's changes to the device, and hands the device's traps to the Site tab.
 */
public class SCSummitScreen extends UIInternalFrame implements SiteController.TrapListener {

   private static final long serialVersionUID = 1;
   private static final CssLogger LOG = CssLogger.getCssLogger(SCSummitScreen.class);

   private SiteController device;
   SCSummitSiteTab siteTab;
   SCSummitHistoryTab historyTab;
   JTabbedPane tabs = new JTabbedPane();
   JLabel statusBar = new JLabel();
   JButton refreshButton = new JButton("Refresh");
   JButton writeToFileButton = new JButton("Write to File");

   /**
    * Set while the screen selects the Express Mode value that it read, so that no set is sent.
    */
   private boolean readingExpressMode = false;

   public SCSummitScreen(SiteController siteController, String outputFile) {
      super();
      device = siteController;
      setTitle("SC Summit");

      String[][] read = new String[1][];
      device.get(read, "application");
      Devices.setApplication(first(read[0]));

      historyTab = new SCSummitHistoryTab(outputFile);
      siteTab = new SCSummitSiteTab(historyTab);
      siteTab.buildScreen(this, new StatusBarListener(statusBar));
      tabs.addTab("Site", siteTab);
      tabs.addTab("History", historyTab);

      JPanel buttons = new JPanel(new FlowLayout());
      buttons.add(refreshButton);
      buttons.add(writeToFileButton);
      JPanel bottom = new JPanel(new BorderLayout());
      bottom.add(buttons, BorderLayout.CENTER);
      bottom.add(statusBar, BorderLayout.SOUTH);
      getContentPane().add(tabs, BorderLayout.CENTER);
      getContentPane().add(bottom, BorderLayout.SOUTH);

      refreshButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            refresh();
         }
      });
      writeToFileButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            siteTab.writeToFile();
         }
      });
      siteTab.m_userReqSiteStateCbBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (siteTab.isSetRequired()) {
               final int error = device.set("userReqSiteState", siteTab.getSiteReqState());
               // The answer is handed on after this action, so that the box can fire the action
               // of its own revert.
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     siteTab.updateSiteReqState(error);
                  }
               });
            }
         }
      });
      final CSSJComboBox expressModeBox = siteTab.getSiteTrunkingOverrideComboBox();
      if (expressModeBox != null) {
         expressModeBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               if (!readingExpressMode) {
                  // 1 is Enabled and 2 is Disabled, in the order of the box's items
                  int error = device.set("siteTrunkingOverride", new Object[] {String.valueOf(expressModeBox.getSelectedIndex() + 1)});
                  if (error != 0) {
                     new ErrorPopup().display(error);
                  }
               }
            }
         });
      }
      device.setTrapListener(this);
      pack();
   }

   /**
    * Reads the device into the Site tab. A standby device reports only its Active Site
    * Controller.
    */
   public void refresh() {
      String[][] read = new String[4][];
      boolean standby = device.get(read, "standby") == 0 && "true".equals(first(read[0]));
      int error;
      if (standby) {
         siteTab.initializeForStandbyStatus();
      } else {
         siteTab.initialize();
         error = device.get(read, "siteInstance", "siteId", "siteState", "siteCause");
         siteTab.updateSiteInstanceIdStateCause(error, ints(read[0]), ints(read[1]), ints(read[2]), ints(read[3]));
         error = device.get(read, "asl", "ccc", "userReqSiteState", "siteName");
         siteTab.updateSiteAslCccReqState(error, ints(read[0]), ints(read[1]), ints(read[2]), read[3]);
      }
      error = device.get(read, "asc");
      siteTab.updateSiteAsc(error, first(read[0]));
      if (standby) {
         return;
      }
      error = device.get(read, "bcstRngLinkState", "bcstRngLinkCause");
      siteTab.updateBroadcastRngParams(error, ints(read[0]), ints(read[1]));
      if (Devices.isIscApplicationOnSummit()) {
         error = device.get(read, "inRfQualMetricsCol");
         siteTab.updateScSiteInRFQualMetricsCol(error, ints(read[0]));
         error = device.get(read, "inRfQualMetricsColActual");
         siteTab.updateScBoxInRFQualMetricsColActual(error, ints(read[0]));

         error = device.get(read, "siteTrunkingOverride");
         Integer[] expressMode = ints(read[0]);
         if (error == 0 && expressMode.length > 0 && (expressMode[0].intValue() == 1 || expressMode[0].intValue() == 2)) {
            readingExpressMode = true;
            siteTab.getSiteTrunkingOverrideComboBox().setSelectedIndex(expressMode[0].intValue() - 1);
            readingExpressMode = false;
         } else {
            LOG.warn("refresh - Cannot read ASTRO Express Mode from the device, error code: " + error);
         }
      }
   }

   public void realTimeUpdate(final String dnNumber, final String alarmCode, final String eventTime) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            siteTab.realTimeUpdate(dnNumber, alarmCode, eventTime);
         }
      });
   }

   public void realTimeUpdate(final String eventTime, final String varName, final String stateStr, final String cls,
                              final String causeStr) {
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            siteTab.realTimeUpdate(eventTime, varName, stateStr, cls, causeStr);
         }
      });
   }

   private static String first(String[] values) {
      return (values == null || values.length == 0) ? null : values[0];
   }

   /**
    * A key that the device lacks gives null, which the Site tab reads only with its error code.
    */
   private static Integer[] ints(String[] values) {
      if (values == null) {
         return null;
      }
      Integer[] numbers = new Integer[values.length];
      for (int i = 0; i < values.length; i++) {
         numbers[i] = Integer.valueOf(values[i]);
      }
      return numbers;
   }

   /**
    * args[0] is the device's properties file, args[1] the file that Write to File appends to.
    * Lines key=value typed on standard input change the device's values.
    */
   public static void main(final String[] args) throws IOException {
      final SiteController siteController = new SiteController(args[0]);
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            SCSummitScreen screen = new SCSummitScreen(siteController, args.length > 1 ? args[1] : "scsummit.txt");
            JDesktopPane desktop = new JDesktopPane();
            desktop.add(screen);
            JFrame frame = new JFrame(screen.getTitle());
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setContentPane(desktop);
            frame.setSize(screen.getWidth() + 40, screen.getHeight() + 60);
            frame.setVisible(true);
            screen.setVisible(true);
            screen.refresh();
         }
      });
      siteController.listen(System.in);
   }
}
