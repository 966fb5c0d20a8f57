/*
 * Sends one image and a text label to a server as a multipart/form-data POST. addImg stores the
 * payload, and send writes the boundary headers, streams the image through a JPEG encoder and
 * writes the label field. It then reads the reply and sets Photoeffects to its alert state.
 * getRequest performs a separate GET that only checks the response code.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;

/**
 * Class to perform Multipart request to server
 *
 */
class MultipartHttpConnection {
private String  url;
private String username;
private String password;
private byte[] rawImage;
private String fileName;
private String labelText;
Image finalImage;
/**
 * 
 * @param url
 * 				url	
 */
MultipartHttpConnection(String url) {
	this.url = url;
	
}

	MultipartHttpConnection(String url,Gauge progress,String username,String password) {
	this.url = url;
	this.username=username;
	this.password=password;
	}
	
/**
 * 
 * @param data
 * 				data
 * @param fileName
 * 				fileName
 * @param labelText
 * 				labelText
 */
	public void addImg(byte[] data, String fileName, String labelText) {
		this.rawImage = data;
		this.fileName = fileName;
		this.labelText = labelText;
	
	}

	/**
	 * send encodes only this field, so this overload must be called first; with finalImage null
	 * the width call throws a NullPointerException that send does not catch.
	 */
	public void addImg(Image data, String fileName, String labelText) {
		this.finalImage = data;
		this.fileName = fileName;
		this.labelText = labelText;
	
	}


public String send() {
	HttpConnection conn = null;
	OutputStream os = null;
	InputStream s = null;
	StringBuffer responseString = new StringBuffer();
	int contentLength =  0;
	
	
	try{
		// Seeding with the current time makes rr differ between calls; it is appended to the
		// header boundary and to every delimiter line so that they match.
		Random r = new Random(System.currentTimeMillis());
		int rr = TwistMathLib.abs(r.nextInt() * 99999999);

		String message1 = "";
		message1 += "-----------------------------"+rr+"\r\n";
		message1 += "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""+fileName+"\"\r\n";
		message1 += "Content-Type: image/jpg\r\n";
		message1 += "\r\n";

		
		String message2 = "";
		message2 += "\r\n-----------------------------"+rr+"\r\n";
		message2 += "Content-Disposition: form-data; name=\"label\"\r\n\r\n";
		message2 += labelText;

		
		String message3 = "";
		// The closing delimiter ends in "--" to terminate the body.
		message3 += "\r\n-----------------------------"+rr+"--\r\n";

		

		System.out.println(contentLength);
		conn = (HttpConnection)Connector.open(url);
	
		if((username!=null)&&(!username.equals("")))
			{
		
		
			}
		conn.setRequestProperty("Content-Type", "multipart/form-data; "+
		"boundary=---------------------------"+rr);
		conn.setRequestMethod(HttpConnection.POST);

		os = conn.openOutputStream();

		os.write(message1.getBytes());
		System.out.println("VIRAT");
		System.out.println("W= "+finalImage.getWidth()+" H=  "+ finalImage.getHeight());
		// the encoder writes the JPEG data straight into the request body
		new JpegEncoder(finalImage,95,os);
		os.write(message2.getBytes());
		os.write(message3.getBytes());

		os.flush();
		os.close();

		s = conn.openInputStream();
		int i = 0, maxSize = 16384;
		int ch;
		// Each byte becomes one char with no charset decoding, and at most 16384 are kept; the
		// non-short-circuit & still calls read once more before stopping.
		while((((ch = s.read()) != -1) & i++ < maxSize)) {
			
			responseString.append((char) ch);
		}
		s.close();
conn.close();
		System.out.println(responseString.toString());
		// The alert state is set only after a full response has been read.
		Photoeffects _pht=Photoeffects.getInstance();
		_pht.currentState=Photoeffects.STATE_ALERT;
		_pht.repaint();
		return responseString.toString();

	}

	catch(IOException ioe) {
	
		// On IOException the exception's message is returned in place of the server response.
		return ioe.getMessage() != null ? ioe.getMessage() : ioe.toString();
	}
}
/**
 * Opens the URL with GET and returns quietly on a non-200 code or a non-HTTP connection; the
 * finally block closes whatever was opened, and any IOException still propagates to the caller.
 */
void getRequest(String url)throws IOException {
HttpConnection con=null;
InputStream is=null;
OutputStream os=null;

try{
con = (HttpConnection)Connector.open(url);
con.setRequestMethod (HttpConnection.GET);
os = con.openOutputStream(); 
int responseCode = con.getResponseCode();
if(responseCode != HttpConnection.HTTP_OK) {
return;
}

is = con.openInputStream();


}catch(ClassCastException e){
return ;
}finally{
if(is != null)
is.close();


if(os != null)
os.close();


if(con != null)
con.close();
}
}




}
