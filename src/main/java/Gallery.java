/*
 * Lets the user browse the device file system in a list and open an image file. showFiles lists
 * the file system roots while path is null; otherwise it opens path plus selectedItem. A directory
 * is appended to path and its entries are listed, and any other entry is decoded as an Image and
 * passed to My and the Photoeffects screen. commandAction drives it: Open sets selectedItem from
 * the highlighted row, Back trims path, and Home resets both. The opening flag is true while
 * showFiles runs, and run spins until it clears.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemListener;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class Gallery extends List implements CommandListener, FileSystemListener, Runnable{
	private static Gallery instance;
    /**
     * Holds the image most recently decoded by showFiles.
     */
    Image image = null;
    static MIDlet midlet;
    /**
     * Prefix of every file URL built here, and also the value path holds while the roots are
     * listed.
     */
    String PATHHEAD = "file:///";
    /**
     * commandAction matches these commands by identity, so their labels and types only affect how
     * the device presents them.
     */
    private Command CMD_BACK = new Command("Back", Command.SCREEN, 1);
    private Command CMD_SUBMIT = new Command("Open", Command.EXIT, 2);
    private Command CMD_EXIT = new Command("Home", Command.SCREEN, 3);
    boolean pleasewait = false;
    /**
     * URL of the directory being listed, or null before the roots are shown; JSR-75 root and
     * directory names end in '/', so appending selectedItem yields a usable URL.
     */
    public String path = null;
    /**
     * Name of the row chosen with Open; it is cleared once a directory has been folded into path.
     */
    public String selectedItem = null;
    FileConnection srcconn = null;
    FileConnection fconn = null;
    Myclass My;
    /**
     * Registers this list as the listener for its three commands.
     */
    Gallery(MIDlet midlet, Myclass My) {
        super("File List",List.IMPLICIT);
        this.My = My;
        this.midlet = midlet;
        setCommandListener(this);
        addCommand(CMD_BACK);
        setCommandListener(this);
        addCommand(CMD_SUBMIT);
        setCommandListener(this);
        addCommand(CMD_EXIT);
        setCommandListener(this);
    }
    /**
     * Set for the duration of showFiles so that run can wait on it.
     */
    boolean opening = false;
    protected void showFiles() {
        opening = true;
        if (path == null) {
			// we are at the root folder,
			// list the file system roots.
            Enumeration e = FileSystemRegistry.listRoots();
            // The roots listing is marked by path equal to PATHHEAD, which Back treats as the top
            // level.
            path = PATHHEAD;
            setTitle(path);
            while (e.hasMoreElements()) {
                String root = (String) e.nextElement();
                append(root, null);
            }
            Display.getDisplay(midlet).setCurrent(this);
        } else {
            // The title shows the full URL about to be opened.
            if (selectedItem != null) {
                setTitle(path+selectedItem);
            } else {
                setTitle(path);
            }
            try {
                if (selectedItem != null) {
                    // The chosen entry is opened read-only, so the isDirectory test decides
                    // between descending and decoding an image.
                    srcconn = (FileConnection) Connector.open(path + selectedItem, Connector.READ);
                } else {
                    srcconn = (FileConnection) Connector.open(path, Connector.READ);
                }
                if (srcconn.isDirectory()) {
                    if (selectedItem != null) {
                        path += selectedItem;
                        selectedItem = null;
                    }
                    try {
                        // JSR-75 list returns the entry names, and directory names carry a
                        // trailing '/'.
                        Enumeration files = srcconn.list();
						while (files.hasMoreElements()) {
							String file = (String) files.nextElement();
							append(file, null);
						}
						
                    } catch (Exception e) {
                        System.out.print(e.toString());
                    }
                    Display.getDisplay(midlet).setCurrent(this);
					/* releasing the connections*/
                    try {
    					if (srcconn != null) {              
                            srcconn.close();
                            srcconn = null;
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
				else {
                    try {
                        fconn = (FileConnection) Connector.open(path + selectedItem);
                        // The image bytes are read from the read-only connection opened above.
                        InputStream in = srcconn.openInputStream();
                        image = Image.createImage(in);
                        in.close();
                        fconn.close();
                        srcconn.close();
                        // The state is set before the display switches to My.
                        Myclass.currentState = Myclass.STATE_SNAP_LOADING;
                        Display.getDisplay(Myclass.mid).setCurrent(My);
                        
                        Thread.sleep( 200 );
                        My.setFace(image);
                        int imgW = My.face.getWidth();
                        int imgH = My.face.getHeight();
                        
                        int changedW = My.getScreenWidth();
                        int changedH = (imgH * changedW)/imgW;
                        
                        My.galleryback=true;
                        Photoeffects pht = Photoeffects.getInstance();
                        // The decoded image is handed to the Photoeffects singleton, which then
                        // becomes the current screen.
                        pht.receiveImage(My.face, My.photochange, My);
                        
                        Display.getDisplay(Myclass.mid).setCurrent(pht);     
                    } catch (Exception e) {
                        // While gotexp is set, Open returns to My with STATE_STOP instead of opening
                        // the entry.
                        My.gotexp = true;
                        
                    }
                }
            } catch (Exception e) {
                // Failures here are only printed, so the list, already cleared by commandAction,
                // stays empty.
                e.printStackTrace();
            }
        }
        opening = false;
    }
    
    
    
    // nearest-neighbour image scaling, one clipped pixel at a time
    private Image rescaleImage(Image image, int width, int height) { 
        // Each target pixel (j, i) copies source pixel (j*sourceWidth/width,
        // i*sourceHeight/height) by drawing the whole source shifted under a 1x1 clip; for
        // example, sourceWidth 200 and width 100 give dx 20 at j 10, so the source is drawn at x
        // -10.
        int i, j; 
        int sourceWidth = image.getWidth(); 
        int sourceHeight = image.getHeight(); 
        Image newImage = Image.createImage(width, height); 
        Graphics g = newImage.getGraphics(); 
        int dx, dy; 
        
        for (i = 0; i < height; i++) { 
            
            for (j = 0; j < width; j++) {
                g.setClip(j, i, 1, 1); 
                dx = j * sourceWidth / width; 
                dy = i * sourceHeight / height; 
                g.drawImage(image, j - dx, i - dy, Graphics.LEFT | Graphics.TOP); 
            } 
        } 
        // MIDP createImage(Image) returns an immutable copy of the mutable drawing buffer.
        return Image.createImage(newImage); 
    } 
    
    /**
     * On an empty list getSelectedIndex gives -1 and getString throws, which the Open handler's
     * catch absorbs.
     */
    protected String getDirectoryName() {
        int select = getSelectedIndex();
        return getString(select);
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == CMD_SUBMIT) {
            // gotexp is set when opening an image fails.
            if(!My.gotexp){
                try {
                    selectedItem = getDirectoryName();
                    // The list is cleared first because showFiles only appends rows.
                    deleteAll();
                    showFiles();
                } catch (Exception e) {
                }
            }
            else{
                path =null;
                selectedItem= null;
                deleteAll();
                Myclass.currentState = Myclass.STATE_STOP;
                Display.getDisplay(midlet).setCurrent(My);
            }
        }
        
        if(c == CMD_EXIT){
            // Resetting path makes the next showFiles start again from the roots.
            path =null;
            selectedItem= null;
            deleteAll();
            
            Myclass.currentState = Myclass.STATE_MYPROFILE;
            Display.getDisplay(midlet).setCurrent(My);
            
        }
        if (c == CMD_BACK) {
            // At the roots listing, Back returns to My with STATE_MYPROFILE.
            System.out.println(path.equals(PATHHEAD));
            if (path.equals(PATHHEAD)) {
                deleteAll();
                Display.getDisplay(midlet).setCurrent(My);
                Myclass.currentState = Myclass.STATE_MYPROFILE;
                My.galleryback=true;
            }
            // Path is left unchanged by the branch above, so at most one of the two branches runs.
            if (!path.equals(PATHHEAD)) {
                // go up one directory level
                int slashIndex = path.lastIndexOf('/', path.length() - 2);
                path = path.substring(0, slashIndex + 1);
                if (path.equals(PATHHEAD))
                { path = null; }
                deleteAll();
                showFiles();
            }
        }
    }
    /**
     * Root changes are ignored; the list only changes on the next showFiles.
     */
    public void rootChanged(int arg0, String arg1) { }
    /**
     * Busy-waits, without sleeping, until showFiles clears opening.
     */
    public void run() {
        while(opening){
        }
    }

}
