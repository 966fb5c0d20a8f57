/*
 * Entry point of the application. startApp builds a configuration table and creates an agent that
 * shows at start, then builds a second table for another agent. A separate method creates My,
 * makes it current and runs it on a new thread.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MainMidlet extends MIDlet {
	/**
	 * A shared table that is replaced with a fresh one before each agent is built.
	 */
	static Hashtable vservConfigHashTable;

	public void VSERV_BCI_orgApp_Start_001() {
		try{
			Myclass My =new  Myclass(this);
			Display.getDisplay(this).setCurrent(My);
			// My must be Runnable; its run loop goes on this separate thread.
			Thread myThread=new Thread(My);
			myThread.start();
			 
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Pause and destroy do no work.
	 */
	public void pauseApp() {
		
	}

	public void destroyApp(boolean unconditional) {
		
	}
	
	
	public void VSERV_BCI_orgApp_Start_000 () {
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put("analyticsName", "GlowPuzzle_others");
		vservConfigHashTable.put("propId", "YOUR_PROP_ID");
		VservAgent vservAgent = new VservAgent(this,
				vservConfigHashTable);
		vservAgent.showAtStart();
	}
	
	protected void startApp() {
		vservConfigHashTable = new Hashtable();
		vservConfigHashTable.put("analyticsName", "GlowPuzzle_others");
		vservConfigHashTable.put("propId", "YOUR_PROP_ID");
		VservAgent vservAgent = new VservAgent(this,
				vservConfigHashTable);
		vservAgent.showAtStart();
		//show at start
		vservConfigHashTable = new Hashtable();
		// The second agent gets its own table with different keys.
		vservConfigHashTable.put("showAt","both");
		vservConfigHashTable.put("cancelLabel", "Continue");
		vservConfigHashTable.put("appId_start", "YOUR_APP_ID");
		vservConfigHashTable.put("viewMandatory_start", "true");
		VSERV_BCI_CLASS_000 vservAgent1 = new VSERV_BCI_CLASS_000 (this,
				vservConfigHashTable);
		vservAgent1.showAtStart();
	}
}
