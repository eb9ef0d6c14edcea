/*
 * Builds one MP request frame from a BScaMpJobParams, sends it through the network, gathers the
 * reply bytes and checks them. setTxAndFire must run first: it stores network and params, sizes
 * aAnswer to the answer length plus three and marks it as empty. Each received chunk then goes to
 * setRxAnswer, whose result reaches 0 once the reply is complete, a chunk is empty or three chunks
 * have left it incomplete. isValidAnswer then grades what aAnswer holds. A frame is a header byte,
 * the command code, the parameters, a parity byte and an XOR byte.
 */
package com.valleto.scamp;

import com.valleto.scamp.enums.BScaMpCommEnum;
import com.valleto.scamp.network.BScaMpJobParams;

import javax.baja.sys.BBlob;

/**
 * ScaIoMpFuncs Object, to build job, mp and similar things
 *
 */
public class ScaIoMpFuncs{

	    
	  public String strException = "";
	  public String strRet = null;
	  
	  public BScaMpJobParams params = new BScaMpJobParams();
	  
	  /**
	   * Set to 3 when a request is sent and counted down by setRxAnswer; 0 ends reception.
	   */
	  private int iLayer2 = -1;


	  public byte aAnswer[] = new byte[64];

	  	private int iAnspos = -1;
	    
	    BScaMpNetwork network;

	    public ScaIoMpFuncs(){
	    	for(int i=0;i<aAnswer.length;i++){
	    		this.aAnswer[i] = 0;
	    	}
	    }

	  /**
	   * get positive long
	   * @param bIn
	   * @return long value
	   */
	  public long getPositivLong(byte bIn){
	    long	lRet = bIn;
	    if (lRet < 0L) lRet += 256L;
	    return lRet;
	  }

	  
	  /**
	   * get Anspos
	   * @return iAnspos
	   */
	  public int getAnspos(){
	    return iAnspos;
	  }

	  /**
	   * get Layer 2
	   * @return layer 2
	   */
	  public int getLayer2(){
		return iLayer2;  
	  }
	  
	  /**
	   * Gets the Buffer as Bytes array
	   * @param String strValue
	   * @return Bytes[] array
	   */
	  protected byte[] getBufBytesArray(String strValue){
	    // Two hex digits make one byte, so "0aff" gives 0x0A and 0xFF; an odd last digit is
	    // dropped.
	    byte[] bytes = new byte[strValue.length()/2];
	    for (int i = 0; i< bytes.length; i++){
	      bytes[i] = (byte)Integer.parseInt(strValue.substring(i * 2, (i + 1) * 2), 16);
	    }
			return bytes;
	  }
	  
	  /**
	   * Gets the Buffer as String
	   * @param byte[] bytes
	   * @return String
	   */
	  protected String getBufBytesToString(byte[] bytes){
	    String strResult = "";
	    for (int i = 0; i < bytes.length; i++){
	      int iValue = bytes[i];
	      if (iValue < 0) iValue += 256;
	      String strTmp = Integer.toHexString(iValue);
	      for (int j = strTmp.length(); j < 2; j++) strTmp = "0" + strTmp;
	      strResult = strResult + strTmp;
	    }
	    return strResult;
	  } 
	  
	  private int getParity1(int x){
		  // Bit 0 ends up as the parity of the low eight bits of x, so 0x07 gives 1 and 0x03 gives
		  // 0.
		  int y = x ^ (x >> 1);
		  y ^= y >> 2;
		  y ^= y >> 4;
		  return y & 1;
	  }
	  
	  private int getCp(int len, byte[] oCmd){
		  int cp = 0;
		  int i=0;
		  int p;
		  int j= 7;
		  // Packs the parity of bytes len+1 down to 0 into bits from 7 downwards; with one
		  // parameter, bytes 2, 1 and 0 fill bits 7, 6 and 5.
		  for (i = len+1; i>= 0; i--){
			  p = getParity1(oCmd[i]);
			  cp |= (p << j--);
		  }
		  return cp;
	  }
	  
	  private int getLp(int len, byte[] oCmd){
		  int lp = 0;
		  int i=0;
		  // XORs every byte except the last, which is the slot this value is stored into.
		  for (i=0;i<len-1;i++){
			  lp ^= oCmd[i];
		  }
		  return lp;
	  }
	  
	  private String getRequest(){
		  int parlen = params.getMpParams().length();
		  byte[] aCmd = new byte[2 + parlen + 2];
		  int i=0;
		  // The upper nibble holds parlen+1, the count of command plus parameter bytes, so one
		  // parameter gives 0x20.
		  aCmd[0] = (byte) (BScaMpCommEnum.Addrs[params.getMpAddress()] | ((parlen+1)<<4));
		  aCmd[1] = (byte) (params.getMpCc());
		  for	(i=0;i<parlen;i++) aCmd[2+i]=params.getMpParams().byteAt(i);
		  aCmd[aCmd.length-2]= (byte) getCp(parlen, aCmd);
		  aCmd[aCmd.length-1]= (byte) getLp(aCmd.length, aCmd);
		  
		  return getBufBytesToString(aCmd);
	  }
	  
	  public int isValidAnswer(){
		  long lVal = -1;
		  int l = aAnswer.length;
		  // A first byte of 0xff is the marker setTxAndFire writes, so -1 here means no reply has
		  // arrived yet.
		  if (aAnswer[0]==(byte)0xff) return -1;
		  if (l==0) return -1;
		  // A set high bit in the first byte means a four-byte reply; its checks run over those
		  // four bytes, and if they pass the result is -4.
		  if ((aAnswer[0]&0x80)!=0) l=4;
		  int p = getLp(l,aAnswer );
		  if (p != aAnswer[l-1]) return -2;
		  p = getCp(l-4, aAnswer);
		  lVal = (int)getPositivLong(aAnswer[l-2]);
		  if (p!=lVal) return -3;
		  if ((aAnswer[0]&0x80)!=0) return -4;
		  return 1;
	  }

	  /**
	   * Set TX and Fire
	   * @param network, params
	   * @return String
	   */
	  public String setTxAndFire(BScaMpNetwork network, BScaMpJobParams params){
		  // Returns "" once the request is sent, or null when the command code is 0 or a step
		  // throws, with the message kept in strException.
		  String strRet = "";
		  this.params = params;
		  this.network = network;
		  iAnspos = 0;
		  
		  try{
			  network.setCommResultP(BBlob.make("".getBytes()));
			  if (params.getMpCc()==0){
				  throw (new Exception("No valid MP command"));
			  }
		  aAnswer = new byte[params.getMpAnslen()+3];
		  for(int i=0;i<aAnswer.length;i++){
			  aAnswer[i] = 0;
		  }
		  aAnswer[0] = (byte)0xff;
		  String strValue = getRequest();
		  if(network.getDebugOut()){
			  System.out.println("funcsVal:"+strValue+"/iAnspos="+iAnspos);
		  }
		  network.fireCommSendT(BBlob.make(getBufBytesArray(strValue)));
		  iLayer2 = 3;
		  }catch(Exception e){
			  e.printStackTrace();
			  this.strException = e.getMessage();
			  strRet = null;
		  }
		  
		  return strRet;
	  }
	  
	  public int setRxAnswer(BBlob buf){
		  if (buf!=null && buf.length()>0){
			  byte bytes[] = buf.copyBytes();
			  strRet = getBufBytesToString(bytes);
			  if(network.getDebugOut()){
			  System.out.println("funcsRet:"+strRet+"/iAnspos="+iAnspos+":aAnswer="+aAnswer.length);
			  }
			  if (bytes.length>0){
				  try{
					  // Bytes beyond the expected answer length are dropped.
					  for (int i=0;i<bytes.length && iAnspos<aAnswer.length && iAnspos != (params.getMpAnslen()+3);i++){
						  this.aAnswer[iAnspos]=bytes[i];
						  iAnspos++;
					  }
					  if (this.iAnspos==params.getMpAnslen()+3){
						  iLayer2=0;
					  }else{
						  iLayer2--;
					  }
				  }catch(Exception ex){
					  iLayer2 = 0;
				  }
			  }
		  }else{
			  iLayer2 = 0; 
		  }
		  if(network.getDebugOut()){
			  System.out.println("funcsRet-Layer2:"+iLayer2);
		  }
		  return iLayer2;
	  }
}
