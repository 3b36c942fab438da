/*
 * Stores player reports in a one-sheet legacy Excel workbook (HSSF, .xls) at
 * plugin_dir/reports.xls. Row 0 holds the column headers, and each row from 1 on holds one report:
 * ID, player, reporter, reason. Every public method opens the file again and works on the workbook
 * in memory; a change writes the whole workbook back over the file. The reading and writing
 * methods call createReportFile when the file is missing and then retry once. deleteReport finds
 * the row through getAllReportIDs, which relies on reports filling the rows without gaps.
 */
package at.raldefen.bansystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class Excel {
	
	/**
	 * Does nothing when the file already exists, so existing reports are never overwritten.
	 * Otherwise it creates the parent folder and writes a workbook that holds only the header row;
	 * a failure is printed, not thrown.
	 */
	public static void createReportFile(){
		File f = new File(main.plugin_dir + "/reports.xls");  
   	 	if(!f.exists()){
   	 		f.getParentFile().mkdirs();
   	 		HSSFWorkbook hssfWorkbook = new HSSFWorkbook();

			    Sheet sheet = hssfWorkbook.createSheet("reports");
			    Row row = sheet.createRow(0);
			       Cell cell = row.createCell(0);
			       cell.setCellValue("ReportID");
			       cell = row.createCell(1);
			       cell.setCellValue("Player");
			       cell = row.createCell(2);
			       cell.setCellValue("Reporter");
			       cell = row.createCell(3);
			       cell.setCellValue("Reason");
			     try{
			    	 FileOutputStream fileOut = new FileOutputStream(main.plugin_dir + "/reports.xls");
			     
			      hssfWorkbook.write(fileOut);
			      	fileOut.close();
			     }catch (Exception e){
			    	 System.out.println("[BanPlugin] Es ist ein Fehler beim erstellen der Exceldatei passiert: " + e.getMessage());
			     }

   	 	}
	}
	
	/**
	 * Appends one report under a newly generated key. If the workbook cannot be read or written,
	 * nothing is stored and only a stack trace is printed.
	 */
	public static void reportPlayer(String name, String reportername, String reason){
		File f = new File(main.plugin_dir + "/reports.xls"); 
		if(f.exists()){
		    KeyGenerator keygen = new KeyGenerator(4);
		    String key = keygen.generateKey();
		    try {
		    	FileInputStream fis = new FileInputStream(f);
		    	HSSFWorkbook hssfWorkbook = new HSSFWorkbook(fis);
		    	Sheet sheet = hssfWorkbook.getSheetAt(0);
		    	// Scans down from row 1 to the first row whose ID cell is missing or blank and
		    	// fills that row, so with reports in rows 1 to 3 the new report goes into row 4. A
		    	// row that does not exist yet is created with no cells, which sends it to the else
		    	// branch, so the loop ends there.
		    	int i = 1;
		    	while (true) {
			    	Row row = sheet.getRow(i);
			    	if(row == null)
			    		row = sheet.createRow(i);
					Cell cellID = row.getCell(0);
					if(cellID != null && cellID.getCellType() != Cell.CELL_TYPE_BLANK){
					i++;
					}else{
						cellID = row.createCell(0);
						Cell cellPlayer = row.createCell(1);
						Cell cellReporter = row.createCell(2);
						Cell cellReason = row.createCell(3);
						cellID.setCellValue(key);
						cellPlayer.setCellValue(name);
						cellReporter.setCellValue(reportername);
						cellReason.setCellValue(reason);
						break;
					}
				}
		    	FileOutputStream fileOut = new FileOutputStream(f);
		    	hssfWorkbook.write(fileOut);
		    	fileOut.close();
			} catch ( FileNotFoundException e) {
				e.printStackTrace();
			} catch ( IOException e) {
				e.printStackTrace();
			}
		    
		}else{
			createReportFile();
			// Tried again only once the file exists, so a file that cannot be created ends here.
			if(f.exists())
				reportPlayer(name, reportername, reason);
		}
	}
	/**
	 * Looks up one report by its ID and returns {ID, player, reporter, reason}. It returns an
	 * empty array when no row before the first missing row carries that ID, or when the file
	 * cannot be read.
	 */
	public static String[] getReport(String id){
		String[] result = new String[0];
		File f = new File(main.plugin_dir + "/reports.xls"); 
		if(f.exists()){
		try {
			FileInputStream fis = new FileInputStream(f);
			HSSFWorkbook hssfWorkbook = new HSSFWorkbook(fis);
			Sheet sheet = hssfWorkbook.getSheetAt(0);
			int i = 1;
			while(true){
				Row row = sheet.getRow(i);
				if(row == null)
					break;
				Cell cellID = row.getCell(0);
				if(cellID.getStringCellValue().equals(id)){
					Cell cellPlayer = row.getCell(1);
					Cell cellReporter = row.getCell(2);
					Cell cellReason = row.getCell(3);
					cellID.setCellType(CellType.STRING);
					cellReason.setCellType(CellType.STRING);
					result = new String[4];
					result[0] = cellID.getStringCellValue();
					result[1] = cellPlayer.getStringCellValue();
					result[2] = cellReporter.getStringCellValue();
					result[3] = cellReason.getStringCellValue();
					break;
				}
				else{
					i++;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		}else{
			createReportFile();
			if(f.exists())
				return getReport(id);
		}
		return result;
		
	}
	
	/**
	 * Collects the IDs in sheet order from row 1 and stops at the first missing row or blank ID
	 * cell, so rows after a gap are not listed. Numeric ID cells are turned into text before they
	 * are read.
	 */
	public static String[] getAllReportIDs(){
		String[] result = new String[0];
		List<String> ids = new ArrayList<String>();
		File f = new File(main.plugin_dir + "/reports.xls"); 
		if(f.exists()){
			try {
				FileInputStream fis = new FileInputStream(f);
				HSSFWorkbook hssfWorkbook = new HSSFWorkbook(fis);
				Sheet sheet = hssfWorkbook.getSheetAt(0);
				int i = 1;
				while(true){
					Row row = sheet.getRow(i);
					if(row == null)
						break;
					Cell cellID = row.getCell(0);
					if(cellID==null || cellID.getCellType() == Cell.CELL_TYPE_BLANK)
						break;
					else{
						cellID.setCellType(CellType.STRING);
						ids.add(cellID.getStringCellValue());
						i++;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			createReportFile();
			if(f.exists())
				return getAllReportIDs();
		}
		// The empty array only fixes the element type; toArray allocates an array of the right
		// size.
		return ids.toArray(result);
		
	}
	
	/**
	 * Removes the report with this ID and moves the rows below it up, so that no gap is left.
	 * Returns false when no report has this ID.
	 */
	public static boolean deleteReport(String id){
		// Report rows start at row 1 and have no gaps, so the n-th ID stands in row n + 1.
		int i = Arrays.asList(getAllReportIDs()).indexOf(id) + 1;
		// indexOf gives -1 for an unknown ID, which the +1 above turns into 0.
		if(i == 0)
			return false;
		File f = new File(main.plugin_dir + "/reports.xls");
		try {
			FileInputStream fis = new FileInputStream(f);
			HSSFWorkbook hssfWorkbook = new HSSFWorkbook(fis);
			// The input stream is closed before the same file is opened for writing.
			fis.close();
			Sheet sheet = hssfWorkbook.getSheetAt(0);
			// Example: with reports in rows 1 to 4 and the ID in row 2, row 2 is removed, rows 3
			// and 4 move up to 2 and 3, and the old row 4 is removed. When the ID is in the last
			// row, only that row is removed.
			int last = sheet.getLastRowNum();
			sheet.removeRow(sheet.getRow(i));
			if(i < last){
				sheet.shiftRows(i + 1, last, -1);
				// shiftRows leaves the last row behind without cells
				sheet.removeRow(sheet.getRow(last));
			}
			FileOutputStream fileOut = new FileOutputStream(f);
			hssfWorkbook.write(fileOut);
			fileOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// True means the ID was found; an IOException while rewriting is only printed, and true is
		// still returned.
		return true;
	}
}
