package com.valleto.scamp;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Holds the CSV file settings and per-ballast tables for 64 entries; every table is indexed by the
 * entry number 0..63.
 */
public class BScaMpCsv extends BComponent{
	////////////////////////////////////////////////////////////////
	// 10-Komponente / Folder verzeichnis
	////////////////////////////////////////////////////////////////
	/*+ 
	    @title
	    @inline
		@readonly 
	 +*/
	@SuppressWarnings("deprecation")
	public static final Property directory = newProperty(Flags.READONLY, BOrd.make("file:!valletoScaIo"), null);
	public BOrd getDirectory() { return (BOrd)get(directory); }
	public void setDirectory(BOrd v) { set(directory,v,null); }
	
	////////////////////////////////////////////////////////////////
	// 20-File name
	////////////////////////////////////////////////////////////////
	/*+ 
	    @title
	    @inline
	 +*/
	public static final Property fileName = newProperty(0, ("mp").toString(), null);
	public String getFileName() { return getString(fileName); }
	public void setFileName(String v) { setString(fileName,v,null); }
	
	////////////////////////////////////////////////////////////////
	// 30-File type
	////////////////////////////////////////////////////////////////
	/*+ 
	    @title
	    @inline
		@readonly 
	 +*/
	public static final Property fileType = newProperty(Flags.READONLY, (".csv").toString(), null);
	public String getFileType() { return getString(fileType); }
	public void setFileType(String v) { setString(fileType,v,null); }
	
	////////////////////////////////////////////////////////////////
	// 40-AddDateToName
	////////////////////////////////////////////////////////////////
	/*+ 
	    @title
	    @inline
	 +*/
	public static final Property addDateToName = newProperty(0, true ,null);
	public boolean getAddDateToName() { return getBoolean(addDateToName); }
	public void setAddDateToName(boolean v) { setBoolean(addDateToName,v,null); }
	
	////////////////////////////////////////////////////////////////
	// 50-AppendCsv
	////////////////////////////////////////////////////////////////
	/*+ 
	    @title
	    @inline
	 +*/
	public static final Property appendCsv = newProperty(0, true ,null);
	public boolean getAppendCsv() { return getBoolean(appendCsv); }
	public void setAppendCsv(boolean v) { setBoolean(appendCsv,v,null); }
	
	////////////////////////////////////////////////////////////////
	// 60-Name of the CSV file
	////////////////////////////////////////////////////////////////
	/*+ 
	    @title
	    @inline
	 +*/
	@SuppressWarnings("deprecation")
	public static final Property csvFile = newProperty(Flags.HIDDEN, BOrd.make("file:!valletoScaIo"), null);
	public BOrd getCsvFile() { return (BOrd)get(csvFile); }
	public void setCsvFile(BOrd v) { set(csvFile,v,null); }
	
	public Type getType() { return TYPE; }
	static{TYPE = Sys.loadType(BScaMpCsv.class);}

	public static final Type TYPE;
	
	protected Clock.Ticket ticketStatemachine = null;
	BComponent[] comps;
	int  [] sAddr = new int [64];
	int  [] rAddr = new int [64];
	String[] devNames = new String[64];
	/**
	 * Row order of props follows this list, so props[3] is "max" and props[5] is "err".
	 */
	String   [] propNames = { "type", "pmin", "min","max", "pwr", "err", "dtime", "drate" };
	int[][]  props = new int[8][64];
	int[][]  groups = new int [16][64];
	int[][]  scenes = new int [16][64];

	public BScaMpCsv(){
		super();
	}

	/**
	 * construct with check to set flags
	 * @param bCsv
	 */
	@SuppressWarnings("deprecation")
	public BScaMpCsv(boolean bCsv){
		// With bCsv true, the file-name parts are hidden and csvFile is shown instead. setFlags
		// replaces all flags, so 0 clears the default HIDDEN on csvFile.
		super();
		if(bCsv){
			try{
				setFlags(fileName, Flags.HIDDEN);
				setFlags(directory, Flags.HIDDEN);
				setFlags(appendCsv, Flags.HIDDEN);
				setFlags(addDateToName, Flags.HIDDEN);
				setFlags(fileType, Flags.HIDDEN);
				setFlags(csvFile, 0);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Resets all 64 entries to defaults before a table is filled. sAddr and rAddr start at -1,
	 * groups at 0, scenes at 255, and props per row: type 0, pmin 1, min 1, max 254, pwr 1, err
	 * 255, dtime 0, drate 1.
	 */
	protected void initArrays(BScaMpNetwork comp){
		comps = comp.getChildComponents();
		for(int i=0;i<64;i++){
			devNames[i] = "Ballast" + i;
			
			sAddr[i] = -1;
			rAddr[i] = -1;

			props[0][i] = 0;
			props[1][i] = 1;
			props[2][i] = 1;
			props[3][i] = 254;
			props[4][i] = 1;
			props[5][i] = 255;
			props[6][i] = 0;
			props[7][i] = 1;
			for(int j=0;j<16;j++){
				groups[j][i] = 0;
				scenes[j][i] = 255;
			}
		}
	}
	
	/** Table k of the file after the name line: sAddr, rAddr, the props rows, group0..15, scene0..15. */
	int[] table(int k){
		return k==0 ? sAddr : k==1 ? rAddr : k<10 ? props[k-2] : k<26 ? groups[k-10] : scenes[k-26];
	}

	String tableName(int k){
		return k==0 ? "sAddr" : k==1 ? "rAddr" : k<10 ? propNames[k-2] : k<26 ? "group" + (k-10) : "scene" + (k-26);
	}

	public void exportCsv(BScaMpNetwork comp) throws Exception{
		initArrays(comp);
		// Entry i is the i-th device in child order, named by its slot name as in the comm jobs.
		// Other children are skipped, and devices past the 64th are not written.
		int iDev = 0;
		for(int i=0;i<comps.length && iDev<64;i++){
			if(comps[i] instanceof com.valleto.scamp.network.BScaMpDevice){
				com.valleto.scamp.network.BScaMpDevice dev = (com.valleto.scamp.network.BScaMpDevice)comps[i];
				devNames[iDev] = dev.getName();
				sAddr[iDev] = dev.getMpAddress().getOrdinal();
				rAddr[iDev] = dev.getNewMpAddress().getOrdinal();
				iDev++;
			}
		}
		// One line per table: name, sAddr, rAddr, the props rows by propNames, group0..15 and
		// scene0..15, 43 lines in all. importCsv reads them back in this order.
		StringBuilder sb = new StringBuilder("name");
		for(int i=0;i<64;i++)
			sb.append(';').append(devNames[i]);
		for(int k=0;k<42;k++){
			sb.append("\r\n").append(tableName(k));
			for(int i=0;i<64;i++)
				sb.append(';').append(table(k)[i]);
		}
		sb.append("\r\n");
		// <directory>/<fileName>[_yyyyMMdd]<fileType> under the station home; the directory is
		// created when missing.
		String strName = getFileName();
		if(getAddDateToName())
			strName += "_" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Clock.millis()));
		java.io.File file = new java.io.File(getDirectory().getFile(), strName + getFileType());
		file.getParentFile().mkdirs();
		java.nio.file.Files.write(file.toPath(), sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
				java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE,
				getAppendCsv() ? java.nio.file.StandardOpenOption.APPEND : java.nio.file.StandardOpenOption.TRUNCATE_EXISTING);
	}

	
	/**
	 * Splits a line starting with strName into 64 ';'-separated entries.
	 * @param iArr
	 * @param sArr
	 * @param strName
	 * @param strLine
	 * @throws Exception
	 */
	  @SuppressWarnings("deprecation")
	protected void fillArray(int[] iArr, String[] sArr, String strName, String strLine)
			    throws Exception{
		  // The line must begin exactly with strName followed by ';'. A match further along the
		  // line gives a position other than 0 and is rejected too.
		  int iPos = strLine.indexOf(strName + ";");
		  String strEntry = "";
		  if (iPos != 0) {
			  throw new Exception("Line does not starts with '" + strName + "'");
		  }
		  // The appended ';' terminates the last entry, so exactly 64 entries are needed. For
		  // example "min;1;2;...;64" becomes "1;2;...;64;". Fewer entries throw; entries past the
		  // 64th are ignored.
		  strLine = strLine.substring(iPos + strName.length() + 1) + ";";
		  for (int i = 0; i < 64; i++) {
		    iPos = strLine.indexOf(";");
		  if (iPos == -1) {
		      throw new Exception("Line '" + strName + "' has wrong length");
		  }
		  strEntry = strLine.substring(0, iPos);
		  if (sArr != null) {
		    sArr[i] = strEntry;
		  }
		  if (iArr != null) {
		    // An empty or non-numeric entry throws NumberFormatException when iArr is given.
		    iArr[i] = Integer.parseInt(strEntry);
		  }
		  strLine = strLine.substring(iPos + 1);
		}
	  }
	
	 public void importCsv(BScaMpNetwork comp) throws Exception{
		initArrays(comp);
		// Line k must hold table k in the order exportCsv writes; of an appended file the first
		// 43 lines are read. A missing line is handed over empty, so fillArray names its tag.
		java.util.List<String> lines = java.nio.file.Files.readAllLines(getCsvFile().getFile().toPath(), java.nio.charset.StandardCharsets.UTF_8);
		fillArray(null, devNames, "name", lines.size() > 0 ? lines.get(0) : "");
		for(int k=0;k<42;k++)
			fillArray(table(k), null, tableName(k), lines.size() > k+1 ? lines.get(k+1) : "");
		// Each device whose slot name is in the file takes the entry's addresses; -1 leaves the
		// address as it is and an ordinal outside 0..17 throws.
		for(int i=0;i<comps.length;i++){
			if(!(comps[i] instanceof com.valleto.scamp.network.BScaMpDevice))
				continue;
			com.valleto.scamp.network.BScaMpDevice dev = (com.valleto.scamp.network.BScaMpDevice)comps[i];
			for(int j=0;j<64;j++){
				if(!devNames[j].equals(dev.getName()))
					continue;
				if(sAddr[j] != -1)
					dev.setMpAddress(com.valleto.scamp.enums.BScaMpAddressEnum.make(sAddr[j]));
				if(rAddr[j] != -1)
					dev.setNewMpAddress(com.valleto.scamp.enums.BScaMpAddressEnum.make(rAddr[j]));
			}
		}
	 }


}
