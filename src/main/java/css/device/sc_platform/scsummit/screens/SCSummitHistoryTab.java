/*
 * Keeps a read-only table of reported events and appends text to an output file named at
 * construction. Rows are added in arrival order by updateSCSummitHistoryTable, with values in the
 * order of COLUMNS. Each append opens, writes and closes the file, so text from repeated calls
 * accumulates. A failed write is logged and not passed on to the caller.
 */
package css.device.sc_platform.scsummit.screens;

import css.core.util.CssLogger;

import java.awt.BorderLayout;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The History tab: one row for each event that the device reported while the screen was open.
 * It also appends text to the screen's output file.
 */
public class SCSummitHistoryTab extends JPanel {

   private static final long serialVersionUID = 1;
   private static final CssLogger LOG = CssLogger.getCssLogger(SCSummitHistoryTab.class);

   private final String[] COLUMNS = {"Time", "Object Name", "State", "Cause"};

   private DefaultTableModel historyModel = new DefaultTableModel(COLUMNS, 0);
   private String outputFile;

   public SCSummitHistoryTab(String outputFile) {
      super(new BorderLayout());
      this.outputFile = outputFile;
      JTable historyTable = new JTable(historyModel);
      // A disabled JTable takes no selection or edits, so rows change only through
      // updateSCSummitHistoryTable.
      historyTable.setEnabled(false);
      add(new JScrollPane(historyTable), BorderLayout.CENTER);
   }

   public void updateSCSummitHistoryTable(String eventTime, String objectName, String state, String cause) {
      historyModel.addRow(new Object[] {eventTime, objectName, state, cause});
   }

   public void appendString(String text) {
      try {
         FileWriter writer = new FileWriter(outputFile, true);
         try {
            writer.write(text);
         } finally {
            writer.close();
         }
      } catch (IOException ioe) {
         // The failure ends here: the caller gets no exception, and text that could not be written
         // is lost.
         LOG.error("appendString - Cannot write to " + outputFile, ioe);
      }
   }
}
