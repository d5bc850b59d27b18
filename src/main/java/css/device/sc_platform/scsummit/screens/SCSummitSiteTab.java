/*
 * Shows one site's status in a Swing panel and lets the user pick a requested site state. The
 * panel shows the site ID and name, the active site controller, the active site link, the current
 * control channel, an optional express-mode selector, optional metrics labels, and a two-row
 * state/cause table. buildScreen must run first, because the initialize, update and real-time
 * methods use the components it creates without checking for null. Device replies come in through
 * the update methods with an error code, and a nonzero code shows an error popup if the window is
 * visible. Trap-driven realTimeUpdate calls refresh labels or table cells and forward each change
 * to the shared history tab. The userInitiated flag is shared by the combo box trigger, the code
 * that changes the selection itself, and isSetRequired.
 */
package css.device.sc_platform.scsummit.screens;

import css.core.screens.tools.StatusBarListener;
import css.core.util.CssConstants;
import css.core.util.CssLogger;
import css.core.util.Devices;
import css.core.util.GridBagAdder;
import css.core.util.component.CSSJComboBox;
import css.core.util.component.CssJTable;
import css.core.util.component.SafeComboBox;
import css.core.util.component.SafeComboBoxTrigger;
import css.core.util.popup.ErrorPopup;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import pnm.ui.UIInternalFrame;

/**
 * Implements CssConstants, so that interface's constants are visible here without qualification.
 */
public class SCSummitSiteTab extends JPanel implements CssConstants {

   private static final long serialVersionUID = 1;   
   private static final CssLogger LOG = CssLogger.getCssLogger(SCSummitSiteTab.class);
   
   /**
    * Label prefixes are reused as row captions, as keys in history entries, and as prefixes in the
    * text built by writeToFile.
    */
   private final String SITE_ID = "Site ID: ";
   private final String SITE_NAME = "Site Name: ";
   private final String ACTIVE_SITE_LINK = "Active Site Link: ";
   private final String ACTIVE_SITE_CONTROLLER = "Active Site Controller: ";
   private final String CURRENT_CONTROL_CHANNEL = "Current Control Channel: ";
   private final String USER_REQUESTED_SITE_STATE = "User Requested Site State: ";
   private final String IN_RF_QUAL_METRICS_COL = "Inbound RF Quality Metrics Collection: ";
   private final String IN_RF_QUAL_METRICS_COL_ACTUAL = "Inbound RF Quality Metrics Collection Actual: ";

   private final String N_A = "N/A";
   
   /**
    * Column 0 holds the object name, and the update methods write state to column 1 and cause to
    * column 2.
    */
   private final String[] COLUMNS = {"Object Name", "State", "Cause"};
   
   /**
    * Codes for the inbound RF metrics collection setting; any other value leaves the label showing
    * N/A.
    */
   private static final int DISABLED = 2;
   private static final int ENABLED = 1;

   private static final String SITE_OFF = "Site OFF";
   private static final String SITE_TRUNKING = "Site Trunking";
   private static final String WIDE_TRUNKING = "Wide Trunking";
   private static final String UNKNOWN = "Unknown";
   private static final String SITE_FAILSOFT = "Site Failsoft";
   private static final String SITE_TO_WIDE_TRANSITION = "Site To Wide Transition";
   
   /**
    * Maps numeric site state codes to display text; a code with no entry is shown as N/A. The
    * combo box codes used in getSiteReqState and updateSiteAslCccReqState (21, 31, 51, 71) are
    * keys of this map.
    */
   private static final Map<Integer, String> SITE_STATE = new HashMap<Integer, String>(); static {
      SITE_STATE.put(new Integer(1), UNKNOWN);
      SITE_STATE.put(new Integer(21), SITE_OFF);
      SITE_STATE.put(new Integer(31), SITE_FAILSOFT);
      SITE_STATE.put(new Integer(51), SITE_TRUNKING);
      SITE_STATE.put(new Integer(61), SITE_TO_WIDE_TRANSITION);
      SITE_STATE.put(new Integer(71), WIDE_TRUNKING);
   }

   private static final String NO_REASON = "No Reason";
   private static final String NO_VOICE_CHANNEL_PRESENT = "No Voice Channel Present";
   private static final String NO_CONTROL_CHANNEL_PRESENT = "No Control Channel Present";
   private static final String SITE_CONTROL_PATH_DOWN = "Site Control Path Down";
   private static final String USER_REQUESTED = "User Requested";
   private static final String RECOVERY = "Recovery";
   private static final String NO_CORE_RP = "No Core Rendezvous Point";
   private static final String NO_HOME_CHANNEL_PRESENT = "No Home Channel Present";
   private static final String LAN_PROTOCOL_MISMATCH = "LAN Protocol Version Mismatch";
   private static final String NOT_ENOUGH_CHANNELS = "Not Enough Channels To Trunking";

   /**
    * Maps numeric site cause codes to display text for column 2 of the Site row; codes not listed
    * are shown as N/A.
    */
   private static final Map<Integer, String> SITE_CAUSE = new HashMap<Integer, String>(); static {
      SITE_CAUSE.put(new Integer(1), NO_REASON);
      SITE_CAUSE.put(new Integer(4), NO_VOICE_CHANNEL_PRESENT);
      SITE_CAUSE.put(new Integer(5), NO_CONTROL_CHANNEL_PRESENT);
      SITE_CAUSE.put(new Integer(6), SITE_CONTROL_PATH_DOWN);
      SITE_CAUSE.put(new Integer(7), USER_REQUESTED);
      SITE_CAUSE.put(new Integer(8), RECOVERY);
      SITE_CAUSE.put(new Integer(11), NO_CORE_RP);
      SITE_CAUSE.put(new Integer(12), NO_HOME_CHANNEL_PRESENT);
      SITE_CAUSE.put(new Integer(13), LAN_PROTOCOL_MISMATCH);
      SITE_CAUSE.put(new Integer(14), NOT_ENOUGH_CHANNELS);
   }

   /**
    * State codes for the Broadcast RNG Link row of the table.
    */
   private static final Map<Integer, String> BROADCAST_RNG_STATE = new HashMap<Integer, String>(); static {
      BROADCAST_RNG_STATE.put(new Integer(1), "Up");      
      BROADCAST_RNG_STATE.put(new Integer(2), "Down");      
      BROADCAST_RNG_STATE.put(new Integer(3), "Disabled");
   }
   
   /**
    * Cause codes for the Broadcast RNG Link row; code 1 shares the NO_REASON text with the site
    * causes.
    */
   private static final Map<Integer, String> BROADCAST_RNG_CAUSE = new HashMap<Integer, String>(); static {
      BROADCAST_RNG_CAUSE.put(new Integer(1), NO_REASON);
      BROADCAST_RNG_CAUSE.put(new Integer(2), "Broadcast RNG Link Down");
      BROADCAST_RNG_CAUSE.put(new Integer(3), "User Disabled");
   }

   /**
    * The value 127 is shown as "UNDEFINED" for ASL and CCC readings; ASC, ASL and CCC are compared
    * against the number parsed from a trap's dnNumber in realTimeUpdate.
    */
   private static final int UNDEFINED = 127;
   private static final int ASC = 5;
   private static final int ASL = 3;
   private static final int CCC = 4;

   private JLabel siteIdLabel;
   private JLabel siteNameLabel;
   private JLabel activeSiteLinkLabel;
   private JLabel activeSCLabel;
   private JLabel currentControlChannelLabel;
   private JLabel qualityMetricsColLabel;
   private JLabel qualityMetricsColLabelActual;
   
   private CssJTable tableForScreen = null;
   public JComboBox m_userReqSiteStateCbBox;
   private UIInternalFrame window;
   /**
    * Taken from the first element of the instance list; getSiteReqState calls toString on it, so
    * an instance must have been stored before a set is built.
    */
   private Integer siteInstance;
   private ErrorPopup errPopup = new ErrorPopup();
   private SCSummitHistoryTab summitHistoryTab;

   /**
    * Set to false while code itself changes the state combo box, and true otherwise; the combo box
    * trigger returns this value, and isSetRequired reads it and resets it.
    */
   private boolean userInitiated = true;

   /**
    * Index of the last state the device confirmed; a failed set restores the combo box to this
    * index.
    */
   private int originalIndex = -1;
   /**
    * Created only when the ISC application runs on Summit, so it stays null otherwise and callers
    * check for null.
    */
   private CSSJComboBox astroExpressModeCbBox;

   /**
    * Only stores the history tab and sets the layout; the components are created later by
    * buildScreen.
    */
   public SCSummitSiteTab(SCSummitHistoryTab summitHistoryTab) {
      super();
      this.summitHistoryTab = summitHistoryTab;
      setLayout(new GridBagLayout());
   }

   /**
    * Builds the panels in order: site info, controller info, state control, the optional metrics
    * box, then the status table. Stores the window so that popupError can check whether it is
    * visible.
    */
   public void buildScreen(UIInternalFrame window, StatusBarListener statusBarListenerObj) {
      this.window = window;
      
      // Site Information
      JPanel sitePanel = new JPanel();
      sitePanel.setLayout(new GridLayout(2, 2));
      
      JLabel idLabel = new JLabel(SITE_ID);
      idLabel.setToolTipText("Identification Number of Site");
      siteIdLabel = new JLabel(N_A);
      sitePanel.add(idLabel);
      sitePanel.add(siteIdLabel);
      
      JLabel nameLabel = new JLabel(SITE_NAME);
      nameLabel.setToolTipText("Name of the Site");
      siteNameLabel = new JLabel(N_A);
      sitePanel.add(nameLabel);
      sitePanel.add(siteNameLabel);

      GridBagAdder.add(this, sitePanel, 0, 0, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 15, 0, 0, 0, 0);

      // Active Site Controller
      JPanel scPanel = new JPanel();
      scPanel.setLayout(new GridLayout(3, 2));
      scPanel.setBorder(BorderFactory.createTitledBorder(""));
      
      JLabel ascLabel = new JLabel(ACTIVE_SITE_CONTROLLER);
      ascLabel.setToolTipText("Number of Site Controller that is responsible for maintaining the Site Resources");
      scPanel.add(ascLabel);
      activeSCLabel = new JLabel(N_A);
      scPanel.add(activeSCLabel);

      JLabel aslLabel = new JLabel(ACTIVE_SITE_LINK);
      aslLabel.setToolTipText("Number of the Site Controller that receives information from Zone Controller");
      scPanel.add(aslLabel);
      activeSiteLinkLabel = new JLabel(N_A);
      scPanel.add(activeSiteLinkLabel);
      
      JLabel cccLabel = new JLabel(CURRENT_CONTROL_CHANNEL);
      cccLabel.setToolTipText("Channel number that is currently assigned as Control Channel at the Site");
      scPanel.add(cccLabel);
      currentControlChannelLabel = new JLabel(N_A);
      scPanel.add(currentControlChannelLabel);
      
      GridBagAdder.add(this, scPanel, 0, 1, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 5, 0, 0, 0, 0);

      // Site State Control
      JPanel stateControlPanel = new JPanel();
      // A second grid row is needed only on ISC on Summit, where it holds the express mode label
      // and combo box.
      int row = Devices.isIscApplicationOnSummit() ? 2 : 1;
      stateControlPanel.setLayout(new GridLayout(row, 2));
      
      final JLabel userReqSiteStateLabel = new JLabel(USER_REQUESTED_SITE_STATE);
      userReqSiteStateLabel.setToolTipText("Set the state of Site Controller per user's request");
      stateControlPanel.add(userReqSiteStateLabel);

      boolean isHpdsc = Devices.isHpdscApplication();
      // The trigger simply reports userInitiated, so its answer tells programmatic changes (false)
      // apart from user changes (true).
      m_userReqSiteStateCbBox = new SafeComboBox(new SafeComboBoxTrigger() {
         public boolean isSafeSelect(final Object oldItem, final Object newItem) {
             return userInitiated;
         }
      },"Confirm Site State change");
      // Stays disabled until updateSiteAslCccReqState receives valid data from the device.
      m_userReqSiteStateCbBox.setEnabled(false);
      m_userReqSiteStateCbBox.addItem(SITE_OFF);
      // HPDSC leaves out Site Failsoft, so the indices differ: normally 0 Off, 1 Failsoft, 2
      // Trunking, 3 Wide; on HPDSC 0 Off, 1 Trunking, 2 Wide. getSiteReqState adjusts for this.
      if (!isHpdsc) {
         m_userReqSiteStateCbBox.addItem(SITE_FAILSOFT);
      }
      m_userReqSiteStateCbBox.addItem(SITE_TRUNKING);
      m_userReqSiteStateCbBox.addItem(WIDE_TRUNKING);
      stateControlPanel.add(m_userReqSiteStateCbBox);

      GridBagAdder.add(this, stateControlPanel, 0, 2, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 20, 0, 0, 0, 0);
      
      statusBarListenerObj.registerComponent(m_userReqSiteStateCbBox, "Select State of Site from the Drop down Combo Box");

      if (Devices.isIscApplicationOnSummit()) {

          JLabel astroExpressModeLabel = new JLabel("ASTRO Express Mode");
          astroExpressModeLabel.setToolTipText("Enables ASTRO Express Mode");
          stateControlPanel.add(astroExpressModeLabel);

          // Item order is Enabled then Disabled; the box starts disabled and is enabled together
          // with the state combo box.
          DefaultComboBoxModel model = new DefaultComboBoxModel(new Object[]{"Enabled", "Disabled"});
          astroExpressModeCbBox = new CSSJComboBox();
          astroExpressModeCbBox.setModel(model);
          astroExpressModeCbBox.setEnabled(false);
          stateControlPanel.add(astroExpressModeCbBox);

          statusBarListenerObj.registerComponent(astroExpressModeCbBox, "Select Enable or Disable Express Mode from the Drop down Combo Box");

          JPanel metricCollectionPanel = new JPanel();
          metricCollectionPanel.setLayout(new GridBagLayout());
          GridBagConstraints gridBag = new GridBagConstraints();

          // A single constraints object is changed between adds; GridBagLayout stores its own copy
          // on each add, so reusing the object does not change components already placed.
          gridBag.fill = GridBagConstraints.NONE;
          gridBag.ipadx = 20;
          gridBag.anchor = GridBagConstraints.WEST;
          gridBag.gridx = 0;
          gridBag.gridy = 0;
          JLabel InRFSiteMetricsColLabel = new JLabel(IN_RF_QUAL_METRICS_COL);
          InRFSiteMetricsColLabel.setToolTipText("Inbound RF Quality Metrics Collection");
          metricCollectionPanel.add(InRFSiteMetricsColLabel, gridBag);

          gridBag.gridx = 1;
          gridBag.gridy = 0;
          qualityMetricsColLabel = new JLabel(N_A);//changed text when update called
          metricCollectionPanel.add(qualityMetricsColLabel, gridBag);

          gridBag.ipadx = 20;
          gridBag.gridx = 0;
          gridBag.gridy = 1;
          JLabel InRFSiteMetricsColActualLabel = new JLabel(IN_RF_QUAL_METRICS_COL_ACTUAL);
          InRFSiteMetricsColActualLabel.setToolTipText("Inbound RF Quality Metrics Collection Actual");
          metricCollectionPanel.add(InRFSiteMetricsColActualLabel, gridBag);


          gridBag.gridx = 1;
          gridBag.gridy = 1;
          qualityMetricsColLabelActual = new JLabel(N_A);
          metricCollectionPanel.add(qualityMetricsColLabelActual, gridBag);



          // The metrics grid is wrapped in a bordered, left-flowing panel of fixed preferred size,
          // and that wrapper is added with no fill.
          JPanel metricCollectionPanel2 = new JPanel();
          metricCollectionPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 1));
          metricCollectionPanel2.setPreferredSize(new Dimension(400, 35));
          metricCollectionPanel2.setBorder(BorderFactory.createTitledBorder(""));
          metricCollectionPanel2.add(metricCollectionPanel);
          GridBagAdder.add(this, metricCollectionPanel2, 0, 3, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 20, 0, 0, 0, 0);
      }

      // Status Table
      Object[][] data = {{"Site", N_A, N_A}, {"Broadcast RNG Link", N_A, N_A}};
      DefaultTableModel dataModel = new DefaultTableModel(data, COLUMNS);
      tableForScreen = new CssJTable(dataModel);
      tableForScreen.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      tableForScreen.setShowGrid(true);
      tableForScreen.getTableHeader().setReorderingAllowed(false);
      
      JScrollPane scrollPane = new JScrollPane(tableForScreen);
      scrollPane.setPreferredSize(new Dimension(400, 80));
      GridBagAdder.add(this, scrollPane, 0, 4, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 20, 0, 0, 0, 0);
      
      // Preferred widths for the three columns, in COLUMNS order.
      int[] lengths = {120, 130, 145};
      for (int i = 0; i < COLUMNS.length; i++) {
         // For each column index, gets the editor component from the cell editor of cell (0,0) and
         // disables it. The cast assumes that component is a JTextField.
         JTextField cellTxtField = (JTextField)tableForScreen.getCellEditor(0, 0).getTableCellEditorComponent(tableForScreen, null, true, 0, i);
         cellTxtField.setEnabled(false);

         tableForScreen.getColumnModel().getColumn(i).setPreferredWidth(lengths[i]);
      }
   }

   /**
    * Full reset, including the active site controller; initializeForStandbyStatus is the same
    * except that it keeps the controller value.
    */
   public void initialize() {
      // Set ASC field to N/A
      setTextWithValueCheck(activeSCLabel, N_A);
      
      initializeCommon();
   }

   /**
    * Labels that were never created are skipped, such as the metrics labels when the ISC on Summit
    * block did not run.
    */
   private void setTextWithValueCheck(JLabel label, String text) {
      if(label != null) {
         label.setText(text);
      }
   }
   
   public void initializeForStandbyStatus() {
      // Skip setting ASC field to N/A
      initializeCommon();
   }
   
   /**
    * Puts every value back to N/A and selects the first state (Site OFF) with both combo boxes
    * disabled; the combo box and table are used without null checks.
    */
   private void initializeCommon() {
      // Clear Site Info
      setTextWithValueCheck(siteNameLabel, N_A);
      setTextWithValueCheck(siteIdLabel, N_A);
      
      // Clear Active Site Link
      setTextWithValueCheck(activeSiteLinkLabel, N_A);
      
      // Clear Current Control Channel
      setTextWithValueCheck(currentControlChannelLabel, N_A);

      // Clear the Metrics Fields
      setTextWithValueCheck(qualityMetricsColLabel,N_A);
      setTextWithValueCheck(qualityMetricsColLabelActual,N_A);

      // Reset User Requested Site State
      userInitiated = false;
      // userInitiated is false around these calls, so the trigger sees the reset as programmatic;
      // it is set back to true right after.
      m_userReqSiteStateCbBox.setEnabled(false);
      m_userReqSiteStateCbBox.setSelectedIndex(0);
      // Express mode box exists only for ISC on Summit
      if (astroExpressModeCbBox != null) {
         astroExpressModeCbBox.setEnabled(false);
      }
      userInitiated = true;
      
      // Clear Status table
      for (int i = 1; i < tableForScreen.getColumnCount(); i++) {
         for (int j = 0; j < tableForScreen.getRowCount(); j++) {
            tableForScreen.setValueAt(N_A, j, i);
         }
      }
   }
   
   /**
    * Looks up both codes, writes them to row 0, and returns them for the history entry. Example:
    * state 51, cause 7 gives {"Site Trunking", "User Requested"}; state 99 gives N/A for the
    * state.
    */
   private String[] updateSiteStateCause(int state, int cause) {
      String[] siteStateCause = new String[2];
      siteStateCause[0] = SITE_STATE.get(new Integer(state));
      if(null == siteStateCause[0]) {
         siteStateCause[0] = N_A;
      }
      tableForScreen.setValueAt(siteStateCause[0], 0, 1);

      siteStateCause[1] = SITE_CAUSE.get(new Integer(cause));
      if(null == siteStateCause[1]) {
         siteStateCause[1] = N_A;
      }
      tableForScreen.setValueAt(siteStateCause[1], 0, 2);

      return siteStateCause;
   }
   
   /**
    * Same as updateSiteStateCause but for row 1; for example, state 2 and cause 2 give {"Down",
    * "Broadcast RNG Link Down"}.
    */
   private String[] updateBroadcastRngStateCause(int state, int cause) {
      String[] broadcastRngStateCause = new String[2];
      
      broadcastRngStateCause[0] = BROADCAST_RNG_STATE.get(new Integer(state));
      if(null == broadcastRngStateCause[0]) {
         broadcastRngStateCause[0] = N_A;
      }
      tableForScreen.setValueAt(broadcastRngStateCause[0], 1, 1);

      broadcastRngStateCause[1] = BROADCAST_RNG_CAUSE.get(new Integer(cause));
      if(null == broadcastRngStateCause[1]) {
         broadcastRngStateCause[1] = N_A;
      }
      tableForScreen.setValueAt(broadcastRngStateCause[1], 1, 2);

      return broadcastRngStateCause;
   }

   /**
    * Uses only the first element of each list. If any list is empty, a warning is logged and
    * nothing is changed; a nonzero error shows a popup instead.
    */
   public void updateSiteInstanceIdStateCause(int error, Integer[] siteInstanceList, Integer[] siteIdList,
                                              Integer[] siteStateList, Integer[] siteCauseList) {
      if (error == 0) {
         if ((siteInstanceList.length > 0) && (siteIdList.length > 0) && (siteStateList.length > 0) &&
       	     (siteCauseList.length > 0)) {
            // Set Instance
            siteInstance = siteInstanceList[0];
            
            // Set ID
            siteIdLabel.setText(siteIdList[0].toString());
            
            // Update site state & cause
            updateSiteStateCause(siteStateList[0].intValue(),
              siteCauseList[0].intValue()); 
         }
         else {
	   LOG.warn("Cannot read Instance ID, Site ID, Site State/Cause from the device.");
         }
      }
      else {
	LOG.error("updateSiteInstanceIdStateCause - Error in getting Site Instance, Site ID, State and Cause fields");
	popupError(-458754);
      }
   }

   /**
    * Fills in the name, ASL and CCC, enables the selectors, and selects the item for the requested
    * state code. Codes that match no case, such as 61, leave the selection unchanged.
    * userInitiated is left false here, so the next isSetRequired call returns false and sets it
    * back to true.
    */
   public void updateSiteAslCccReqState(int error, Integer[] aslList, Integer[] cccList, Integer[] userReqSiteStateList, String[] siteName) {
      if (error == 0) {
         if ((siteName.length > 0) && (aslList.length > 0) && (cccList.length > 0) && (userReqSiteStateList.length > 0)) {
            // Set Site Name
            siteNameLabel.setText(siteName[0]);
            
            // Set ASL
            int asl = aslList[0].intValue();
            // For example, ASL 127 is shown as "UNDEFINED" and ASL 2 as "2".
            activeSiteLinkLabel.setText(convAslValue(asl));
            
            // Set CCC
            int ccc = cccList[0].intValue();
            currentControlChannelLabel.setText(convCccValue(ccc));
            
            // Set User Requested State
            userInitiated = false;
            m_userReqSiteStateCbBox.setEnabled(true);
            if (astroExpressModeCbBox != null) {
               astroExpressModeCbBox.setEnabled(true);
            }

            switch(userReqSiteStateList[0].intValue()) {
               case 21: // Site OFF
                  m_userReqSiteStateCbBox.setSelectedItem(SITE_OFF);
                  
                  break;
               case 31: // Site Failsoft
                  // Failsoft is not in the HPDSC list, so the selection is left as it was and an
                  // error is logged.
                  if (!Devices.isHpdscApplication()) {
                        m_userReqSiteStateCbBox.setSelectedItem(SITE_FAILSOFT);
                  }
                  else {
			LOG.error("updateSiteAslCccReqState - SITE_FAILSOFT received for HPDSC");
		  }

                  break;
               case 51: // Site Trunking
                  m_userReqSiteStateCbBox.setSelectedItem(SITE_TRUNKING);
                  
                  break;
               case 71: // Wide Trunking
                  m_userReqSiteStateCbBox.setSelectedItem(WIDE_TRUNKING);
                  
                  break;
            }

            // Set index of selected item
            originalIndex = m_userReqSiteStateCbBox.getSelectedIndex();
         } else {
	   LOG.warn("Cannot read ASL, CCC, Requested State, Site Name from the device.");
         }
      } else {
	LOG.error("updateSiteAslCccReqState - Error in getting Site Asl,CCC and Req State fields");
	popupError(-458754);
      }
   }
   
   /**
    * Takes the controller text as given, with no conversion of the UNDEFINED value.
    */
   public void updateSiteAsc(int error, String siteAsc) {
      if (error == 0) {
         // Set Active Site Controller
         activeSCLabel.setText(siteAsc);
      } else {
	LOG.error("updateSiteAsc - Error in getting Active Site Controller Field");
	popupError(-458756);
      }
   }
   
   /**
    * Only the first state and cause values are used; if either array is empty, a warning is logged
    * and the row is left unchanged.
    */
   public void updateBroadcastRngParams(int error, Integer[] broadcastRngTableArray, Integer[] broadcastRngCause) {
      if (0 == error) {
         if ((broadcastRngTableArray.length > 0) && (broadcastRngCause.length > 0)) {
            updateBroadcastRngStateCause(broadcastRngTableArray[0].intValue(),
              broadcastRngCause[0].intValue()); 
         } else {
	   LOG.warn("Cannot read Broadcast RNG Link State/Cause from the device.");            
         }
      }
      else {
         LOG.error("updateBroadcastRngParams - Error in getting Broadcast RNG Link State/Cause");
         popupError(-458754);
      }
   }
   
   /**
    * Returns the current flag and then makes sure it is true, so only one call returns false after
    * a programmatic change. Example: after updateSiteAslCccReqState the first call returns false
    * and the second returns true.
    */
   public boolean isSetRequired() {
      boolean value = userInitiated;
      if (!userInitiated) {
        userInitiated = true;
      }
      
      return value;
   }

   /**
    * Turns the selected index into a site state code and returns {"." + instance, code}. On HPDSC
    * any index above 0 is shifted by one past the missing Failsoft entry: HPDSC index 1 (Site
    * Trunking) becomes 2, giving "51". With instance 3 and Wide Trunking selected, the result is
    * {".3", "71"}.
    */
   public Object[] getSiteReqState() {
      Integer val = null;
      int selectedIndex = m_userReqSiteStateCbBox.getSelectedIndex();

      // HPDSC has no Site Failsoft entry, so shift past it
      if (Devices.isHpdscApplication() && (selectedIndex > 0)) {
              selectedIndex = selectedIndex + 1;
      }

      switch (selectedIndex) {
         case 0: 
            // Site OFF
            val = new Integer(21);
            
            break;
         case 1: 
            // Site Failsoft
            val = new Integer(31);
            
            break;
         case 2: 
            // Site Trunking
            val = new Integer(51);
            
            break;
         case 3: 
            // Wide Trunking
            val = new Integer(71);
            
            break;
      }

      return new Object[] {"." + siteInstance.toString(), val.toString()};
   }
   
   /**
    * On failure, shows a popup and restores the last confirmed index. On success, the current
    * index becomes the new point to revert to.
    */
   public void updateSiteReqState(int error) {
      if (error != 0) {
	LOG.error("updateSiteReqState - Error in setting User Requested State for Site");
	popupError(-458755);
        
        // The revert is marked as programmatic; the flag stays false until isSetRequired resets
        // it.
        userInitiated = false;
        m_userReqSiteStateCbBox.setSelectedIndex(originalIndex);
      } else {
         originalIndex = m_userReqSiteStateCbBox.getSelectedIndex();
      }
   }
   
   /**
    * Handles a trap that carries one value: dnNumber chooses the field, and the trimmed alarmCode
    * becomes its text. For example, dnNumber "4" with alarmCode " 12 " sets the control channel to
    * "12" and logs it to history. A non-numeric dnNumber is logged and ignored, and 127 is shown
    * as "127" because convCccValue is not applied here.
    */
   public void realTimeUpdate(String dnNumber, String alarmCode, String eventTime) {	     
	   int aCode = -1;
	   String aTrapVar = "";
	     
	   try {
	     aCode = (new Integer(dnNumber)).intValue();
	     aTrapVar = alarmCode.trim();

	     if (aCode == ASC) {
	       // Update the Active Site Controller
	       activeSCLabel.setText(aTrapVar);
	       summitHistoryTab.updateSCSummitHistoryTable(eventTime, "Site", ACTIVE_SITE_CONTROLLER, activeSCLabel.getText());
	     }
	     else if (aCode == ASL) {
	       // Update the Active Site Link
	       activeSiteLinkLabel.setText(aTrapVar);
	       summitHistoryTab.updateSCSummitHistoryTable(eventTime, "Site", ACTIVE_SITE_LINK, activeSiteLinkLabel.getText());
	     }
	     else if (aCode == CCC) {
	       // Update the Current Control Channel
	       currentControlChannelLabel.setText(aTrapVar);
	       summitHistoryTab.updateSCSummitHistoryTable(eventTime, "Site", CURRENT_CONTROL_CHANNEL, currentControlChannelLabel.getText());
	     }
	     else {
	       LOG.warn("realTimeUpdate - Alarm code Does not match. Discard the trap.");
	     }
	   }
	   catch (NumberFormatException nfe) {
	     LOG.error("realTimeUpdate - Number Format Exception while processing the Trap ", nfe);
	   }
   }
   
   /**
    * A parse failure is logged but processing continues. Any value not yet parsed stays -1 and
    * shows as N/A. If stateStr parses but causeStr does not, the parsed state is kept and the cause
    * becomes N/A.
    */
   public void realTimeUpdate(String eventTime, String varName, String stateStr, String cls, String causeStr) {
      int state = -1;
      int cause = -1;
      
      try {
         state = (new Integer(stateStr)).intValue();
         cause = (new Integer(causeStr)).intValue();
      } catch (NumberFormatException nfe) {
	LOG.error("realTimeUpdate - Number Format Exception while processing the Trap", nfe);
      }
      
      String[] siteStateCause = null;
      // Update Site State/Cause
      String objectName = null;
      // Chosen by substring; "SiteState" is checked first, so a name containing both substrings is
      // treated as a Site trap.
      if (varName.indexOf("SiteState") > -1) {
         objectName = "Site";
         siteStateCause = updateSiteStateCause(state, cause);
      } else if (varName.indexOf("dscBcstRngLinkState") > -1) {
         objectName = "Broadcast RNG Link";
         siteStateCause = updateBroadcastRngStateCause(state, cause);
      } else {
         LOG.warn("Cannot recognize trap type: " + varName);
      }
      
      // Update Site History Table
      if (null != siteStateCause && null != objectName) {
          summitHistoryTab.updateSCSummitHistoryTable(eventTime, objectName, siteStateCause[0], siteStateCause[1]);
      }
   }
   
   /**
    * Example: 127 gives "UNDEFINED" and 2 gives "2"; the N/A starting value is always replaced
    * before the return.
    */
   private String convAslValue(int asl) {
      String value = N_A;
      if (asl == UNDEFINED) {
         value = "UNDEFINED";
      }
      else {
         value = Integer.toString(asl);
      }
      return value;   
   }
   
   /**
    * Same conversion as convAslValue, applied to the current control channel.
    */
   private String convCccValue(int ccc) {
      String value = N_A;
      if (ccc == UNDEFINED) {
         value = "UNDEFINED";
      }
      else {
         value = Integer.toString(ccc);
      }
      return value;       
   }
   
   /**
    * Builds a plain-text snapshot from the current labels, table cells (row 0 Site, row 1 RNG
    * link) and combo box, then passes it to the history tab's appendString. Express mode and the
    * metrics values are not included.
    */
   public void writeToFile() {
      String screenData = "";

      // Write Site info
      screenData += "Object Name: Site\n";
      screenData += SITE_ID + siteIdLabel.getText() + "\n";
      screenData += SITE_NAME + siteNameLabel.getText() + "\n";
      screenData += "Site State: " + tableForScreen.getValueAt(0, 1) + "\n";
      screenData += "Site Cause: " + tableForScreen.getValueAt(0, 2) + "\n";
      
      // Write Active Site Link
      screenData += ACTIVE_SITE_LINK + activeSiteLinkLabel.getText() + "\n";
      
      // Write Active Site Controller
      screenData += ACTIVE_SITE_CONTROLLER + activeSCLabel.getText() + "\n";
      
      // Write Current Control Channel
      screenData += CURRENT_CONTROL_CHANNEL + currentControlChannelLabel.getText() + "\n";
      
      // Write User Requested Site State
      screenData += USER_REQUESTED_SITE_STATE + m_userReqSiteStateCbBox.getSelectedItem() + "\n";
      
      // Write Broadcast RNG Link info
      screenData += "Broadcast RNG Link State: " + tableForScreen.getValueAt(1, 1) + "\n";
      screenData += "Broadcast RNG Link Cause: " + tableForScreen.getValueAt(1, 2) + "\n";
      screenData += "\n\n";
      
      // Write to file
      summitHistoryTab.appendString(screenData);      
   }
   
   /**
    * Popups appear only while the window is visible; window is set in buildScreen, so this needs
    * buildScreen to have run.
    */
   private void popupError(int errType) {
      if(this.window.isVisible()) 
         errPopup.display(errType);
   }

   /**
    * Returns null unless the ISC on Summit block in buildScreen ran.
    */
   public CSSJComboBox getSiteTrunkingOverrideComboBox() {
      return astroExpressModeCbBox;
   }
   /**
    * Reads the first value: 1 shows "Enabled", 2 shows "Disabled", and anything else, including an
    * empty array (treated as 0), shows N/A. On an error code or a null array, the label keeps its
    * old text and a new popup is shown whether or not the window is visible.
    */
   public void updateScSiteInRFQualMetricsCol(int errorcode, Integer[] value) {
        String newValue = N_A;
        if (0 == errorcode && null != value) {
            int val = 0;
            if (value.length > 0) {
                val = value[0];
            }
            if(val == DISABLED){
                newValue = "Disabled";
            }
            else if(val == ENABLED){
                newValue = "Enabled";
            }

            qualityMetricsColLabel.setText(newValue);
        } else {
            new ErrorPopup().display("Cannot get the saved value of Inbound RF Quality Metrics Collection from the connected device.");
            LOG.warn("updateScSiteInRFQualMetricsCol - cannot update Inbound RF Quality Metrics Collection value, error code: " + errorcode);
        }
    }

    /**
     * Same decoding as updateScSiteInRFQualMetricsCol, but it writes the Actual label; the label
     * exists only on ISC on Summit.
     */
    public void updateScBoxInRFQualMetricsColActual(int errorcode, Integer[] value) {
        String newValue = N_A;
        if (0 == errorcode && null != value) {
            int val = 0;
            if (value.length > 0) {
                val = value[0];
            }
            if(val == DISABLED){
                newValue = "Disabled";
            }
            else if(val == ENABLED){
                newValue = "Enabled";
            }

            qualityMetricsColLabelActual.setText(newValue);
        } else {
            new ErrorPopup().display("Cannot get the saved value of Inbound RF Quality Metrics Collection Actual from the connected device.");
            LOG.warn("updateScSiteInRFQualMetricsCol - cannot update Inbound RF Quality Metrics Collection Actual value, error code: " + errorcode);
        }
    }

}
