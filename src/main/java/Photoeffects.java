/*
 * Shows a full-screen canvas where a photo passed to receiveImage is run through one of twelve
 * settings (eleven pixel filters and the unchanged photo), previewed above a grid of thumbnails,
 * and then uploaded over HTTP or saved as a PNG file. Touch and key input are split in two:
 * presses only set a pressed-look flag and repaint, while releases change type, currentState or
 * the shown screen. process rebuilds renderedData from the photo for the current type, and paint
 * draws the screen that currentState selects. Paint, the input handlers and an upload thread all
 * share the instance fields. receiveImage must run before the canvas is painted, since face, data
 * and the button positions are set there.
 */
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Singleton canvas whose drawing and hit tests all assume a 176 by 220 layout, whatever the real
 * display size is.
 */
public class Photoeffects extends Canvas{
    /**
     * Read by getInstance and passed to the constructor, which only stores back the value it gets,
     * so m1 has to hold the MIDlet before the first getInstance call.
     */
    static MIDlet m1;	
    /**
     * The one instance, created lazily by getInstance.
     */
    private static Photoeffects pht;
    /**
     * Photo given to receiveImage; its width and height size data, renderedData and every image
     * built from them.
     */
    Image face;
    /**
     * ARGB pixels of face. process reads them in again before every effect, because the effect
     * methods overwrite the array they receive.
     */
    int[] data;
    /**
     * Values of currentState; paint, the pointer handlers and the key handlers each switch on it.
     */
    static final int STATE_EFFECTS = 0;
    static final int STATE_UPLOADING=1;
    static final int STATE_OK=2;
   static   final int STATE_ALERT=3;
    int currentState;
    /**
     * Fixed layout size used for all positions and hit tests, not the canvas's real size.
     */
    int screenWidth = 176;
    int screenHeight = 220;
   boolean PAID=false;
   /**
    * commandAction compares these by identity: cmdback steps to the next effect and cmdeffect
    * starts an upload.
    */
   private Command cmdback = new Command("Home",  Command.EXIT,2);
    private Command cmdeffect = new Command("Upload", Command.OK,2);
    /**
     * Pixels that are shown, uploaded or saved. After process it is the same array as data,
     * because each effect edits its input in place and returns it.
     */
    int[] renderedData;
    /**
     * Effect index from 0 to TOTAL_EFFECT, chosen in process; the navigation code wraps it at both
     * ends.
     */
    int type = 0;
    /**
     * Column counter for the second thumbnail row, reset to 0 at the start of each
     * createeffectscreen.
     */
    int iconIndex;
    /**
     * Hand marker over the thumbnail grid: X moves in steps of 30 from 0 to 150, and Y is 176 for
     * the first row or 190 for the second.
     */
    int X;
    int Y;
    /**
     * Point where the hand is drawn on the STATE_OK screen. FIRE replays a tap here, and UP and
     * DOWN switch oky between 77 and 110.
     */
    int okx=83;
    int oky=77;
    /**
     * Folder URL of the last save, or an error text when saving failed.
     */
    String finalRoot="";
    /**
     * Top-left corners of the STATE_OK back and next buttons. receiveImage sets them, and they are
     * used both to draw the buttons and to hit-test taps.
     */
    int startNextX;
    int startBackX;
    int startNextY;
    int startBackY;
    int snapFaceLocX =0,snapFaceLocY=0;
    /**
     * Pressed-look flags: a press sets one, a release clears it, and the screens draw the pressed
     * button image while it is true.
     */
    boolean saveClick=false,Click1=false,Click2=false,Click3=false,Click4=false,nextClick=false,backClick=false,okClick=false,homeClick=false;
    String fileName="";
    /**
     * Images loaded in the constructor. strip is a sheet from which the screens cut buttons and
     * glyphs with drawRegion.
     */
    Image button = null;
    Image buttonp = null,hand=null,icn=null,bottombar=null,sendbt=null,strip=null,sendbtp=null;
    Myclass My;
    boolean photochange;
     /**
      * Goes full screen and loads the shared button images. The field initializers have just set
      * these to null, so the block below runs on each construction, and getInstance keeps
      * construction to a single time.
      */
     private Photoeffects(MIDlet fl) throws IOException {
        m1 = fl;        
        setFullScreenMode(true);    
        if (button == null|| buttonp == null||hand==null) {
            button = Image.createImage("/button.png");
            buttonp = Image.createImage("/buttonpress.png");
            hand = Image.createImage("/hand.png");
            icn = Image.createImage("/ebutton.png");
            bottombar = Image.createImage("/bottombar.png");
						sendbt = Image.createImage("/myprobutton.png");
						sendbtp = Image.createImage("/myprobuttonpress.png");
						strip = Image.createImage("/strip.png");
        }
       
    } 
        /**
         * One thumbnail per effect type, indexed 0 to 11 as in process. As a field initializer it
         * runs before the constructor body, and it may throw IOException because the constructor
         * declares it.
         */
        Image[] icon = {
            
					Image.createImage("/0.png"),
					Image.createImage("/1.png"),
					Image.createImage("/2.png"),
					Image.createImage("/3.png"),
					Image.createImage("/4.png"),
					Image.createImage("/5.png"),
					Image.createImage("/6.png"),
					Image.createImage("/7.png"),
					Image.createImage("/8.png"),
					Image.createImage("/9.png"),
					Image.createImage("/10.png"),
					Image.createImage("/11.png"),
   };
    
				/**
				 * Takes a new photo and resets the effect screen. It copies the pixels into data
				 * and a separate renderedData, puts the selection at type 0 with the hand on the
				 * first thumbnail, and lays out the back and next buttons. The first frame shows
				 * the unchanged copy, because effect 0 is applied only once process runs.
				 */
				public void receiveImage(Image im,boolean photochange,Myclass My) {	
        this.photochange=photochange;
        face=null;
        face=im;
				this.My=My;
        // Both arrays hold width*height ARGB ints in row order, so pixel (x, y) is at index
        // y*width + x.
        data = new int[face.getWidth() * face.getHeight()];
        renderedData = new int[face.getWidth() * face.getHeight()];
        face.getRGB(data, 0, face.getWidth(), 0, 0, face.getWidth(), face.getHeight());
        // A real copy, so renderedData and data stay separate arrays until process runs.
        for (int i = 0; i < face.getWidth() * face.getHeight(); i++) {
            renderedData[i] = data[i];
        }
          iconIndex = 0;
        X = 0;
        Y = 176;
				type = 0;
				// i is the side margin that centers the bottom bar. Each button sits i + 2 pixels
				// in from its side and from the bottom; a bar as wide as the screen gives i 0,
				// which puts the back button at x 2.
				int i=(screenWidth-bottombar.getWidth())/2;
        
        startNextX =screenWidth -i- 2 - button.getWidth();
        startNextY = screenHeight -i- 2 - button.getHeight();
        
        startBackX = i + 2;
        startBackY = screenHeight -i- 2 - button.getHeight();    
        currentState = STATE_EFFECTS;
       
    }
		
    /**
     * Nearest-neighbour scaling by clipping. For each target pixel the clip is cut to 1x1 and the
     * whole source is drawn shifted, so that source pixel (x*sourceWidth/width,
     * y*sourceHeight/height) lands there. Example: shrinking 200 to 100 wide, target x 10 uses dx
     * 20, so the image is drawn at x -10. It costs one drawImage per target pixel (10000 for
     * 100x100) and returns an immutable copy.
     */
    private Image rescaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        Image newImage = Image.createImage(width, height);
        Graphics g = newImage.getGraphics();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                g.setClip(x, y, 1, 1);
                int dx = x * sourceWidth / width;
                int dy = y * sourceHeight / height;
                g.drawImage(image, x - dx, y - dy, Graphics.LEFT | Graphics.TOP);
            }
        }
        return Image.createImage(newImage);
    }
	/**
	 * Lazy singleton. It is synchronized so that two threads cannot both see pht as null and build
	 * two canvases.
	 */
	public static synchronized Photoeffects getInstance() throws IOException {
		if (pht == null)
			pht = new Photoeffects(m1);
		return pht;
	}
				/**
				 * Highest effect index; types 0 to 11 are the twelve cases of process.
				 */
				int TOTAL_EFFECT=11; 
				/**
				 * cmdback moves to the next effect, wrapping from TOTAL_EFFECT back to 0, and
				 * renders it. cmdeffect uploads whatever renderedData holds at that moment.
				 */
				public void commandAction(Command c, Displayable d) {
								if (c == cmdback) {
                    type++;
                    if (type > TOTAL_EFFECT) {
                        type = 0;
                    }
                    process();
                } else if (c == cmdeffect) {
                    startUpload();
                }
            } 
				/**
				 * Redraws the screen for currentState. Each screen method below also fills the
				 * fixed 176 by 220 area itself.
				 */
				protected void paint(Graphics g) {
            // clears the part of a larger screen that the fixed 176x220 layout leaves out
            g.setColor(52, 98, 130);
            g.fillRect(0, 0, getWidth(), getHeight());
            // Each state paints its own fixed-size screen over the cleared background.
            switch(currentState){
							case 	STATE_EFFECTS:
											createeffectscreen(g);
											break;
							case STATE_UPLOADING:
											createuploadingscreen(g);
											break;
							// The hand at (okx, oky), drawn only when My.touch is true, marks the
							// point that FIRE taps on this screen.
							case STATE_OK:
											createsubmitscreen(g);
											if(My.touch)
											g.drawImage(hand,okx,oky, Graphics.LEFT|Graphics.TOP);
											break;
							case STATE_ALERT:
									createalert(g);
									break;
						}
						
        }
				/**
				 * Paints a frame of thickness height/30 in color around rgb, in place, then fills
				 * each corner outside a quarter circle so the inner edge looks rounded. Example:
				 * height 120 with corner 6 gives a 4-pixel frame and 24-pixel corner squares
				 * starting at 4, with centre 16 and radius 12; pixel (4,4) is about 16 from the
				 * centre, so it is painted. A height under 30 gives border 0 and leaves rgb
				 * unchanged. Width and height must both reach about border*(corner+1), or the
				 * corner loops index outside rgb.
				 */
				public int[] createBorder(int[] rgb,int width,int height,int color,int corner){
            int border=height/30;
            for(int i=0;i<border;i++){
                for(int j=0;j<width;j++)
                    rgb[i*width+j]=color;
                for(int j=0;j<height;j++)
                    rgb[j*width+i]=color;
                for(int j=0;j<height;j++)
                    rgb[j*width+(width-i-1)]=color;
                for(int j=0;j<width;j++)
                    rgb[(height-1-i)*width+j]=color;
            }
            // Round off the four corners outside a circle of diameter border*n
            int n=corner;
            int d;
            // Top-left corner: i is x and j is y, and the square spans border to border+border*n.
            // Only the quadrant nearer the image corner is painted, so the far side of the circle
            // stays untouched.
            for(int i=border;i<border+border*n;i++)
                for(int j=border;j<border+border*n;j++){
                    // d is truncated to an int before the test, so a pixel counts as outside only
                    // when its distance is at least radius + 1.
                    d=(int)Math.sqrt((i-border-border*n/2)*(i-border-border*n/2)+(j-border-border*n/2)*(j-border-border*n/2));
                    if(d>(border*n/2)&&i<(border+border*n/2)&&j<(border+border*n/2))
                        rgb[j*width+i]=color;
                }
            
            // Top-right corner: the same test mirrored, with i counting down from the right frame
            // edge.
            for(int i=(width-border);i>(width-(border*n)-border);i--)
                for(int j=border;j<border+border*n;j++){
                    d=(int)Math.sqrt((i-(width-border-border*n/2))*(i-(width-border-border*n/2))+(j-border-border*n/2)*(j-border-border*n/2));
                    if(d>(border*n/2)&&i>(width-border-border*n/2)&&j<(border+border*n/2))
                        rgb[j*width+i]=color;
                }
            // Bottom-right corner: mirrored in both axes.
            for(int i=(width-border);i>(width-(border*n)-border);i--)
                for(int j=(height-border);j>(height-(border*n)-border);j--){
                    d=(int)Math.sqrt((i-(width-border-border*n/2))*(i-(width-border-border*n/2))+(j-(height-border-border*n/2))*(j-(height-border-border*n/2)));
                    if(d>(border*n/2)&&i>(width-border-border*n/2)&&j>(height-border-border*n/2))
                        rgb[j*width+i]=color;
                }
            // Bottom-left corner: mirrored in y only.
            for(int i=border;i<border+border*n;i++)
                for(int j=(height-border);j>(height-(border*n)-border);j--){
                    d=(int)Math.sqrt((i-(border+border*n/2))*(i-(border+border*n/2))+(j-(height-border-border*n/2))*(j-(height-border-border*n/2)));
                    if(d>(border*n/2)&&i<(border+border*n/2)&&j>(height-border-border*n/2))
                        rgb[j*width+i]=color;
                }
            return rgb;
        }
        /**
         * Draws a light band of height/20 on all four edges, then a dark band of height/30 over
         * its outer part, which leaves a thin light line inside a dark frame. Example: height 120
         * gives a 6-pixel light band; its outer 4 pixels are repainted dark, so 2 light pixels
         * remain. Both widths come from the height, so the side bands match the top and bottom
         * ones.
         */
        public int[] createWhiteBlackBorder(int[] rgb,int width,int height){
            int border=height/20;
            int wcolor=0xffe1e1e1;
            int bcolor=0xff191919;
            for(int i=0;i<border;i++){
                for(int j=0;j<width;j++)
                    rgb[i*width+j]=wcolor;
                for(int j=0;j<width;j++)
                    rgb[(height-1-i)*width+j]=wcolor;
                for(int j=0;j<height;j++)
                    rgb[j*width+i]=wcolor;
                for(int j=0;j<height;j++)
                    rgb[j*width+(width-i-1)]=wcolor;
            }
            // Order matters here: the dark band must come second so that it covers the outer part
            // of the light one.
            border=height/30;
            for(int i=0;i<border;i++){
                for(int j=0;j<width;j++)
                    rgb[i*width+j]=bcolor;
                for(int j=0;j<width;j++)
                    rgb[(height-1-i)*width+j]=bcolor;
                for(int j=0;j<height;j++)
                    rgb[j*width+i]=bcolor;
                for(int j=0;j<height;j++)
                    rgb[j*width+(width-i-1)]=bcolor;
            }
            return rgb;
        }	
        
        
        /**
         * Rebuilds renderedData for the current type. The photo's pixels are read into data first,
         * because each EFFECTS_ method changes the array it is given and returns that same array.
         * renderedData therefore ends up as data itself, and the next call overwrites it. The
         * callers keep type between 0 and TOTAL_EFFECT. Afterwards the state is set back to
         * STATE_EFFECTS and a repaint is queued.
         */
        public void process(){        
        renderedData = null;
        face.getRGB(data, 0, face.getWidth(), 0, 0, face.getWidth(), face.getHeight());
        switch (type) {
            case 0:
                renderedData = EFFECTS_XPRO2_ORANGE(data, face.getWidth(), face.getHeight(), 50);
                // The border colours in this switch have alpha 0, but drawRGB and createRGBImage
                // in this class pass processAlpha false, so the borders show as opaque.
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00000000,6);//black
                break;
            case 1:
                renderedData = EFFECTS_LOMOFI(data, face.getWidth(), face.getHeight());//Lomofi
                renderedData = createWhiteBlackBorder(renderedData, face.getWidth(), face.getHeight());
                break;
            case 2:
                renderedData = EFFECTS_EARLYBIRD(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00efefef,10);
                break;
            case 3:
                renderedData = EFFECTS_LILY(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00000000,4);//black
                break;
            case 4:
                renderedData = EFFECTS_POPROCKET(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00000000,4);//black
                break;
            case 5:
                renderedData = EFFECTS_GOTHAM(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00000000,2);//black
                break;
            case 6:
                renderedData = EFFECTS_INKWELL(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00efefef,2);
                break;
            case 7:
                renderedData = EFFECTS_APOLLO(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00efefef,2);
                break;
            case 8:
                renderedData = EFFECTS_NASHVILLE(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00000000,2);//black
                break;
            case 9:
                renderedData = EFFECTS_LORDKELVIN(data, face.getWidth(), face.getHeight());
                break;
            case 10:
                renderedData = EFFECTS_1977(data, face.getWidth(), face.getHeight());
                renderedData = createBorder(renderedData, face.getWidth(), face.getHeight(), 0x00efefef,2);
                break;
            case 11:
                // No filter: the freshly read pixels are shown as they are, without a border.
                renderedData = data;
                break;
        }
        currentState = STATE_EFFECTS;
        repaint();
        }
        /**
         * Stretches red and green linearly so that the range size..255-size maps onto 0..255; blue
         * is left as it is, and values outside are clamped. Integer fixed point with MULTIPLY
         * 1000: for size 50, slope is -255000/155 = -1645 and intercept -1645*205/1000 = -337. Red
         * 50 then gives 255-((-82)+337) = 0, red 128 gives 128 and red 205 gives 255. size must
         * stay below 128 so that the divisor 255-2*size stays positive. The output alpha is always
         * opaque.
         */
        public int[] EFFECTS_XPRO2_ORANGE(int[] rgb, int width, int height, int size) {
            int MULTIPLY = 1000;

            // Evaluated left to right: -255000 is divided by the divisor, truncating toward zero.
            int slope = -1 * (255 * MULTIPLY) / (255 - 2 * size);
            int intercept = (slope * (255 - size)) / MULTIPLY;
            for (int i = 0; i < width * height; i++) {
                int red, green, blue;
                int pickColor = rgb[i];
                red = (pickColor >> 16) & 0xFF;
                green = (pickColor >> 8) & 0xFF;
                blue = (pickColor >> 0) & 0xFF;
                //for orange
                red = 255 - ((slope * (red) / MULTIPLY) - intercept);
                green = 255 - ((slope * (green) / MULTIPLY) - intercept);
                red = checkRGB(red);
                green = checkRGB(green);
                blue = checkRGB(blue);
                rgb[i] = (0xFF << 24) | (red << 16) | (green << 8) | blue;
            }
            return rgb;
        }
        /**
         * The same stretch as EFFECTS_XPRO2_ORANGE, applied to red and blue; green passes through
         * unchanged.
         */
        public int[] EFFECTS_XPRO2_PURPLE(int rgb[], int width, int height, int size) {
            int MULTIPLY = 1000;

            int slope = -1 * (255 * MULTIPLY) / (255 - 2 * size);
            int intercept = (slope * (255 - size)) / MULTIPLY;
            for (int i = 0; i < width * height; i++) {
                int red, green, blue;
                int pickColor = rgb[i];
                red = (pickColor >> 16) & 0xFF;
                green = (pickColor >> 8) & 0xFF;
                blue = (pickColor >> 0) & 0xFF;
                //for purple
                red = 255 - ((slope * (red) / MULTIPLY) - intercept);
                blue = 255 - ((slope * (blue) / MULTIPLY) - intercept);
                red = checkRGB(red);
                green = checkRGB(green);
                blue = checkRGB(blue);
                rgb[i] = (0xFF << 24) | (red << 16) | (green << 8) | blue;
            }
            return rgb;
        }
        /**
         * The same stretch applied to green and blue, with red unchanged. EFFECTS_NASHVILLE uses
         * it with size 10, which maps 10..245 onto 0..255.
         */
        public int[] EFFECTS_XPRO2_CYAN(int rgb[], int width, int height, int size) {
            int MULTIPLY = 1000;

            int slope = -1 * (255 * MULTIPLY) / (255 - 2 * size);
            int intercept = (slope * (255 - size)) / MULTIPLY;
            for (int i = 0; i < width * height; i++) {
                int red, green, blue;
                int pickColor = rgb[i];
                red = (pickColor >> 16) & 0xFF;
                green = (pickColor >> 8) & 0xFF;
                blue = (pickColor >> 0) & 0xFF;
                //for Cyan
                green = 255 - ((slope * (green) / MULTIPLY) - intercept);
                blue = 255 - ((slope * (blue) / MULTIPLY) - intercept);
                red = checkRGB(red);
                green = checkRGB(green);
                blue = checkRGB(blue);
                rgb[i] = (0xFF << 24) | (red << 16) | (green << 8) | blue;
            }
            return rgb;
        }
        /**
         * Per pixel: raises contrast by 5 percent, then overlays backColor on the result.
         */
        public int[] EFFECTS_LOMOFI(int rgb[], int width, int height) {
            int backColor = 0xFFFFFFC8;
            for (int i = 0; i < width * height; i++) {
                //Contrast
                rgb[i] = contrast(rgb[i], 5);
                //OVERLAY
                rgb[i] = replaceOVERLAY(rgb[i], backColor);

            }
            return rgb;
        }
        /**
         * Cuts saturation to 30 percent through an HSV round trip, lowers contrast by 5 percent,
         * then overlays backColor. The overlay therefore works on the already desaturated pixel.
         */
        public int[] EFFECTS_EARLYBIRD(int rgb[], int width, int height) {
            int backColor = 0xFFF2C595;
            for (int i = 0; i < width * height; i++) {
                int r = (rgb[i] >> 16) & 0xFF;
                int g = (rgb[i] >> 8) & 0xFF;
                int b = (rgb[i] >> 0) & 0xFF;
                //Hsv Method
                float[] hsv = RGBtoHSV(r, g, b);
                hsv[1] = (hsv[1] * 30) / 100;
                rgb[i] = HSVtoRGB(hsv[0], hsv[1], hsv[2]);
                //contrast
                rgb[i] = contrast(rgb[i], -5);
                //OVERLAY
                rgb[i] = replaceOVERLAY(rgb[i], backColor);
            }
            return rgb;
        }
        /**
         * Keeps 80 percent of saturation, then overlays two tints one after the other; the second
         * is applied to the result of the first.
         */
        public int[] EFFECTS_LILY(int rgb[], int width, int height) {
            int backColor = 0xFFB0FF6E;
            int backColor1 = 0xFFC8C880;
            for (int i = 0; i < width * height; i++) {
                int r, g, b;
                r = (rgb[i] >> 16) & 0xFF;
                g = (rgb[i] >> 8) & 0xFF;
                b = (rgb[i] >> 0) & 0xFF;
                //Hsv method
                float[] hsv = RGBtoHSV(r, g, b);
                hsv[1] = (hsv[1] * 80) / 100;
                rgb[i] = HSVtoRGB(hsv[0], hsv[1], hsv[2]);
                //OVERLAY
                rgb[i] = replaceOVERLAY(rgb[i], backColor);
                 
               rgb[i] = replaceOVERLAY(rgb[i], backColor1);
            }
            return rgb;
        }
        /**
         * Overlays first and then cuts saturation to 80 percent, the reverse order of
         * EFFECTS_LILY, so the tint is desaturated too.
         */
        public int[] EFFECTS_POPROCKET(int rgb[], int width, int height) {
            int backColor = 0xFFFC7EB8;
            for (int i = 0; i < width * height; i++) {
                //OVERLAY
                rgb[i] = replaceOVERLAY(rgb[i], backColor);
                int r = ((rgb[i] >> 16) & 0xFF);
                int g = ((rgb[i] >> 8) & 0xFF);
                int b = ((rgb[i] >> 0) & 0xFF);
                //hsV
                float[] hsv = RGBtoHSV(r, g, b);
                hsv[1] = (hsv[1] * 80) / 100;
                rgb[i] = HSVtoRGB(hsv[0], hsv[1], hsv[2]);

            }
            return rgb;
        }
        /**
         * Applies the red and green stretch with size 50, then lowers contrast and converts each
         * pixel to gray luma, giving a gray image with the stretched contrast.
         */
        public int[] EFFECTS_GOTHAM(int rgb[], int width, int height) {
            rgb = EFFECTS_XPRO2_ORANGE(rgb, width, height, 50);
            for (int i = 0; i < width * height; i++) {

                rgb[i] = contrast(rgb[i], -5);
               
                rgb[i] = pixelLUMAVG(rgb[i]);

            }
            return rgb;
        }
        /**
         * Raises contrast, overlays backColor and ends in gray through pixelLUMAVG.
         */
        public int[] EFFECTS_INKWELL(int rgb[], int width, int height) {
            int backColor = 0xFFC8C8C8;
            for (int i = 0; i < width * height; i++) {
                //contrast
                rgb[i] = contrast(rgb[i], 5);
                //Overlay
                rgb[i] = replaceOVERLAY(rgb[i], backColor);
               
                rgb[i] = pixelLUMAVG(rgb[i]);

            }
            return rgb;
        }
        /**
         * Lowers contrast by 5 percent, then overlays backColor.
         */
        public int[] EFFECTS_APOLLO(int rgb[], int width, int height) {
            int backColor = 0xFFE1FFFF;
            for (int i = 0; i < width * height; i++) {
                //contrast
                rgb[i] = contrast(rgb[i], -5);
                //OVERLAY
                rgb[i] = replaceOVERLAY(rgb[i], backColor);
            }
            return rgb;
        }
        /**
         * Stretches green and blue with size 10, then overlays backColor.
         */
        public int[] EFFECTS_NASHVILLE(int rgb[], int width, int height) {
            rgb = EFFECTS_XPRO2_CYAN(rgb, width, height, 10);
            int backColor = 0xFFFEB46B;
            for (int i = 0; i < width * height; i++) {
                //OVERLAY
                rgb[i] = replaceOVERLAY(rgb[i], backColor);
            }
            return rgb;
        }
        /**
         * A single overlay with backColor; process then adds a border with corner 2.
         */
        public int[] EFFECTS_1977(int rgb[], int width, int height) {
            int backColor = 0xFFFC96FF;
            for (int i = 0; i < width * height; i++) {
                //OVERLAY
                rgb[i] = replaceOVERLAY(rgb[i], backColor);
            }
            return rgb;
        }
        /**
         * Hard-light blend with backColor on every pixel; process adds no border for this type.
         */
        public int[] EFFECTS_LORDKELVIN(int rgb[], int width, int height) {
            int backColor = 0xFFFC9F36;
            for (int i = 0; i < width * height; i++) {
                //hardlight
                 rgb[i] = replaceHARDLIGHT(rgb[i], backColor);
               
            }
            return rgb;
        }
        //Overlay Effect
        public int replaceOVERLAY(int o, int p) {
            
            // Blends tint p into pixel o channel by channel as (c + 2*t*(255-c)/255) * c/255,
            // keeping o's alpha. Example: c 100 with t 255 gives (100+310)*100/255 = 160. The
            // result stays within 0..255 without clamping: even with t 255 it equals
            // (510-c)*c/255, which peaks at 255 when c is 255. A channel of 0 stays 0.
            int pickColor = o;
            int a = (pickColor >> 24) & 0xFF;
            int red = (pickColor >> 16) & 0xFF;
            int green = (pickColor >> 8) & 0xFF;
            int blue = (pickColor >> 0) & 0xFF;

            pickColor = p;
            int red1 = (pickColor >> 16) & 0xFF;
            int green1 = (pickColor >> 8) & 0xFF;
            int blue1 = (pickColor >> 0) & 0xFF;

            //replacing value of original pixel with calculated pixel

            red = (red + ((2 * red1 * (255 - red)) / 255)) * red / 255;
            green = (green + ((2 * green1 * (255 - green)) / 255)) * green / 255;
            blue = (blue + ((2 * blue1 * (255 - blue)) / 255)) * blue / 255;

            int rgb = (a << 24) | (red << 16) | (green << 8) | blue;
            return rgb;

        }
        
        /**
         * Runs hardlight on each channel of o against the matching channel of p and keeps o's
         * alpha.
         */
        public int replaceHARDLIGHT(int o, int p) {
            
            int pickColor = o;
            int a = (pickColor >> 24) & 0xFF;
            int red = (pickColor >> 16) & 0xFF;
            int green = (pickColor >> 8) & 0xFF;
            int blue = (pickColor >> 0) & 0xFF;
           
            

            pickColor = p;
            int red1 = (pickColor >> 16) & 0xFF;
            int green1 = (pickColor >> 8) & 0xFF;
            int blue1 = (pickColor >> 0) & 0xFF;
            

            red = hardlight(red, red1);
            green = hardlight(green, green1);
            blue = hardlight(blue, blue1);
            int rgb = (a << 24) | (red << 16) | (green << 8) | blue;
            return rgb;

        }
        /**
         * Below 128 the base channel is multiplied by twice the blend; otherwise the inverses are
         * multiplied, as in a screen blend. Example: 100 with 252 gives 2*100*252/255 = 197, and
         * 200 with 252 gives 255 - 2*55*3/255 = 254. Either branch stays within 0..255 for inputs
         * in 0..255.
         */
        int hardlight(int red, int red1) {
            if (red < 128) {
                red = (2 * red * red1 / 255);
            } else {
                red = 255 - 2 * (255 - red) * (255 - red1) / 255;
            }
            return red;
        }
        
        /**
         * Computes a screen blend r, g, b for each channel, then mixes it with (255-c)*t and
         * scales by c/255. checkRGB clamps each channel, because this mix can go past 255. Alpha
         * comes from o.
         */
        public int replaceSOFTLIGHT(int o, int p) {

            int pickColor = o;
            int a = (pickColor >> 24) & 0xFF;
            int red = (pickColor >> 16) & 0xFF;
            int green = (pickColor >> 8) & 0xFF;
            int blue = (pickColor >> 0) & 0xFF;
           

            pickColor = p;
            int red1 = (pickColor >> 16) & 0xFF;
            int green1 = (pickColor >> 8) & 0xFF;
            int blue1 = (pickColor >> 0) & 0xFF;
            
            int r = 255 - (255 - red) * (255 - red1) / 255;
            int g = 255 - (255 - green) * (255 - green1) / 255;
            int b = 255 - (255 - blue) * (255 - blue1) / 255;
            red = (r + (255 - red) * (red1)) * red / 255;
            green = (g + (255 - green) * (green1)) * green / 255;
            blue = (b + (255 - blue) * blue1) * blue / 255;
            
            

            red = checkRGB(red);
            green = checkRGB(green);
            blue = checkRGB(blue);
        
            int rgb = (a << 24) | (red << 16) | (green << 8) | blue;
            return rgb;
        }
        
        
        /**
         * Clamps a channel into 0..255, so that the shift-and-or packing cannot spill into a
         * neighbouring channel or the sign bit.
         */
        public int checkRGB(int o) {            
            if (o < 0) {
                o = 0;

            }
            if (o > 255) {
                o = 255;

            }
            return o;
        }
        /**
         * Returns {h, s, v}: v is the largest channel (0..255), s = (max-min)/max (0..1), and h is
         * in degrees from 0 to 360, or -1 when all channels are 0. For a gray pixel with v above
         * 0, delta is 0 and the float hue division yields NaN. s is 0 then, so HSVtoRGB returns
         * the gray value before reading h. Example: (200, 150, 100) gives v 200, s 0.5 and h =
         * 60*(50/100) = 30.
         */
        float[] RGBtoHSV(int r, int g, int b) {
            float delta, min;
            float h, s, v;
            float[] hsv = new float[3];
            min = Math.min(Math.min(r, g), b);
            v = Math.max(Math.max(r, g), b);
            delta = v - min;
            if (v != 0) {
                s = delta / v;
                if (r == v) {
                    h = (g - b) / delta;
                } else if (g == v) {
                    h = 2 + (b - r) / delta;
                } else {
                    h = 4 + (r - g) / delta;
                }
                h *= 60;
                if (h < 0) {
                    h += 360;
                }
            } else {
                s = 0;
                h = -1;
            }
            hsv[0] = h;
            hsv[1] = s;
            hsv[2] = v;
            return hsv;
        }
        
        /**
         * Inverse of RGBtoHSV on the same scale: v is 0..255, and each channel is truncated to int
         * when packed with opaque alpha. The hue sector i picks which of v, p, q and t go to r, g
         * and b; sector 5 falls to default. Example: h 30, s 0.5, v 200 gives i 0, f 0.5, p 100, q
         * 150, t 150, so (200, 150, 100), the input of the RGBtoHSV example.
         */
        public int HSVtoRGB(float h, float s, float v) {
            int i;
            float f, p, q, t, r, g, b;
            // Zero saturation covers gray and black, including the NaN and -1 hues that RGBtoHSV
            // gives for them.
            if (s == 0) {

               
                r = v;
                g = v;
                b = v;                
                int rgb = (0xFF << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
                return rgb;

            }
            h /= 60;
            i = (int) Math.floor(h);
            f = h - i;
            p = v * (1 - s);
            q = v * (1 - s * f);
            t = v * (1 - s * (1 - f));
            switch (i) {
                case 0:                  
                    r = v;
                    g = t;                   
                    b = p;                   
                    break;
                case 1:                   
                    r = q;
                    g = v;                    
                    b = p;                    
                    break;
                case 2:                     
                    r = p;
                    g = v;                  
                    b = t;                 
                    break;
                case 3:                   
                    r = p;
                    g = q;                    
                    b = v;                    
                    break;
                case 4:                   
                    r = t;
                    g = p;                    
                    b = v;                   
                    break;
                default:                  
                    r = v;
                    g = p;               
                    b = q;          
                    break;
            }
            int rgb = (0xFF << 24) | ((int) r << 16) | ((int) g << 8) | (int) b;
            return rgb;
        }
        
        /**
         * Moves each channel away from the middle by val percent: above 127 toward 255, otherwise
         * toward 0. A negative val moves channels toward the middle instead. Integer division
         * truncates, so with val 5 a channel of 200 becomes 200+55*5/100 = 202 and 50 becomes 48,
         * while with val -5, 200 becomes 198. Alpha is forced to opaque.
         */
        int contrast(int o, int val) {
            int red, green, blue;
            red = (o >> 16) & 0xFF;
            green = (o >> 8) & 0xFF;
            blue = (o >> 0) & 0xFF;
            if (red > 127) {
                red = red + ((255 - red) * (val) / 100);
            } else {
                red = red - ((red) * (val) / 100);
            }

            if (green > 127) {
                green = green + ((255 - green) * (val) / 100);
            } else {
                green = green - ((green) * (val) / 100);
            }

            if (blue > 127) {
                blue = blue + ((255 - blue) * (val) / 100);
            } else {
                blue = blue - ((blue) * (val) / 100);
            }



            red = checkRGB(red);
            green = checkRGB(green);
            blue = checkRGB(blue);           
            int rgb = (0xFF << 24) | (red << 16) | (green << 8) | blue;
            return rgb;
        }
        
        /**
         * Gray from the Rec. 709 luma weights scaled by 10000. The weights sum to 10000, so avg
         * stays within 0..255; pure red 255 gives 542130/10000 = 54.
         */
        public int pixelLUMAVG(int o)        //for using GreyScale
        {
            int avg;
            int pickColor = o;
            int red = (pickColor >> 16) & 0xFF;
            int green = (pickColor >> 8) & 0xFF;
            int blue = (pickColor >> 0) & 0xFF;
           
            avg = (red * 2126 + green * 7152 + blue * 722) / 10000;
           
            int rgb = (0xFF << 24) | (avg << 16) | (avg << 8) | avg;            
            return rgb;
        }
        
 

    
    
    boolean uploading = false;
	Image finalimage;
    String url = null;
	/**
	 * Rebuilt each time the next button is released, and used for both showAtEnd calls there.
	 */
	static Hashtable vservConfigHashTable;
    /**
     * Builds the request URL and the image to send on the calling thread, then posts them on a new
     * thread so the UI is not blocked. With photochange set, the image goes under screentype 11,
     * is scaled to 100 by 100 and photochange is cleared. A later upload of the same photo then
     * uses screentype 4 at full size. The thread reads url and finalimage from the fields, not
     * from copies.
     */
    public void startUpload() {
                uploading = true;
                if(photochange){
                url = Myclass.mid.getAppProperty(Myclass.SERVER_URL) + "screentype=11&user_id=" + Myclass.myid;
               
                // processAlpha false, so the alpha-0 border pixels upload as opaque.
                finalimage = Image.createRGBImage(renderedData, face.getWidth(), face.getHeight(), false);
								photochange=false;
                finalimage = rescaleImage(finalimage, 100, 100);
                }
                else{
                url = Myclass.mid.getAppProperty(Myclass.SERVER_URL) + "screentype=4&user_id=" + Myclass.myid;
                finalimage = Image.createRGBImage(renderedData, face.getWidth(), face.getHeight(), false);
                }   
                            new Thread() {
                                public void run() {
                                  
						// The random number only builds the file name handed to addImg.
						Random r=new Random(System.currentTimeMillis());
                                                   
						int rr=TwistMathLib.abs((r.nextInt()*99999999));
  					
						MultipartHttpConnection connection=new MultipartHttpConnection(url);
						
						
						connection.addImg(finalimage, rr + ".jpg", "PhotoEffect");
			
						String answer = connection.send();
						 System.out.println(answer);
						// send shows STATE_ALERT once the server has answered; a failure goes
						// to My's error screen with its text
						if (currentState == STATE_UPLOADING) {
							My.AppExit(answer);
							Display.getDisplay(Myclass.mid).setCurrent(My);
						}
					}
				}.start();
                
    }	
        /**
         * Draws the preview at the top centre and two rows of six thumbnails below it at 30-pixel
         * steps. Then it draws the four bottom buttons cut from strip, with their glyphs, and the
         * hand at (X+10, Y). Each button uses source x 0 of strip normally and 33 while its
         * pressed flag is set; anchor 0 in drawRegion means top-left.
         */
        private void createeffectscreen(Graphics g) {  
            
					iconIndex = 0;
					g.setColor(52, 98, 130);
                                        g.fillRect(0, 0,screenWidth,screenHeight);                                        
                                        // Pixels come straight from renderedData with processAlpha
                                        // false, placed at x (176-width)/2 and y 5.
                                        g.drawRGB(renderedData, 0, face.getWidth(), (screenWidth-face.getWidth())/2, 5, face.getWidth(), face.getHeight(), false);      
                                        
                                        // First row: thumbnails 0 to 5 at x 5, 35, 65, 95, 125 and
                                        // 155.
                                        for (int i = 0; i <= 5; i++) {
                                        g.drawImage(icon[i], (i * 30) + 5, face.getHeight() + 7, Graphics.LEFT | Graphics.TOP);
                                        }
                                                                                
                                        // Second row: thumbnails 6 to 11 reuse columns 0 to 5
                                        // through iconIndex, one thumbnail height plus one pixel
                                        // lower.
                                        for (int i = 6; i <= 11; i++) {
                                        g.drawImage(icon[i], (iconIndex * 30) + 5, face.getHeight() + icon[i].getHeight() + 8, Graphics.LEFT | Graphics.TOP);
                                        iconIndex=iconIndex+1;
                                        }
                                        
                                       // Buttons from the left: previous at x 0 (Click1), OK at
                                       // 30, home at 116 and next at 146. These match the bands
                                       // tested in the pointer handlers.
                                       if(!Click1)
                                       g.drawRegion(strip,0,0,30,strip.getHeight(),0,0,screenHeight-strip.getHeight()+5,0);
                                       else
                                       g.drawRegion(strip,33,0,30,strip.getHeight(),0,0,screenHeight-strip.getHeight()+5,0);
                                       
                                       g.drawRegion(strip,88,0,18,strip.getHeight(),0,7,screenHeight-strip.getHeight()+5,0);           
                                        
                                       if(!okClick)
                                       g.drawRegion(strip,0,0,30,strip.getHeight(),0,30,screenHeight-strip.getHeight()+5,0);
                                       else
                                       g.drawRegion(strip,33,0,30,strip.getHeight(),0,30,screenHeight-strip.getHeight()+5,0);
                                       
                                       g.drawRegion(strip,110,0,15,strip.getHeight(),0,39,screenHeight-strip.getHeight()+5,0);            
                                        
                                       if(!homeClick)
                                       g.drawRegion(strip,0,0,30,strip.getHeight(),0,screenWidth-(90)+30,screenHeight-strip.getHeight()+5,0);
                                       else
                                       g.drawRegion(strip,33,0,30,strip.getHeight(),0,screenWidth-(90)+30,screenHeight-strip.getHeight()+5,0);
                                        
                                       g.drawRegion(strip,129,0,15,strip.getHeight(),0,screenWidth-(90)+38,screenHeight-strip.getHeight()+5,0);                  
                                        
                                        if(!Click2)
                                        g.drawRegion(strip,0,0,30,strip.getHeight(),0,screenWidth-30,screenHeight-strip.getHeight()+5,0);
                                        else
                                        g.drawRegion(strip,33,0,30,strip.getHeight(),0,screenWidth-30,screenHeight-strip.getHeight()+5,0);
                                        
                                        g.drawRegion(strip,66,0,19,strip.getHeight(),0,screenWidth-23,screenHeight-strip.getHeight()+5,0);
                                        
                                        // The navigation code moves X in steps of 30, matching the
                                        // thumbnail spacing.
                                        g.drawImage(hand, X + 10, Y, Graphics.LEFT | Graphics.TOP);      
                                      
				}
				/**
				 * Press half of touch handling. In STATE_ALERT, a tap on the bottom-left 40 pixels
				 * goes straight back to the effect screen. In the other states a press only sets a
				 * pressed flag, and pointerReleased acts on it.
				 */
				protected void pointerPressed(int x, int y) {
                                        
                                       if(currentState==STATE_ALERT)
                                        {
                                            if ((x >= 0 && x <= 39) && (y >= screenHeight-strip.getHeight()+5 && y <= screenHeight)) {
                                                    currentState= STATE_EFFECTS;
                                                    repaint();
                                                }
                                        }
                                        
                                        else if(currentState==STATE_EFFECTS){
                                           // With width 176 the bands are the drawn buttons: 0..39
                                           // previous (OK is tested first where they meet), 30..60
                                           // OK, 116..145 home, 146..176 next. Presses only set the
                                           // pressed look. pointerReleased performs the action.
                                           if((x>=30&&x<=60)&&(y>=screenHeight-strip.getHeight()+5&&y<=screenHeight))
                                           {
                                               okClick=true;
                                               repaint();
                                               
                                           }
                                        else if((x>=screenWidth-60&&x<=screenWidth-31)&&(y>=screenHeight-strip.getHeight()+5&&y<=screenHeight))
                                        {    
                                                homeClick=true;
                                               repaint();
                                               
                                           }
                                      	else if((x>=screenWidth-30&&x<=screenWidth)&&(y>=screenHeight-strip.getHeight()+5&&y<=screenHeight))
                                        {    
                                                Click2=true;
                                               repaint();
                                               
                                           }
                                        else if ((x >= 0 && x <= 39) && (y >= screenHeight-strip.getHeight()+5 && y <= screenHeight)) {
                                                    Click1=true;
                                                    repaint();
                                                }
                                }    
                                        
                            else if (currentState == STATE_OK) {								
				// The four STATE_OK regions are the back and next buttons at their receiveImage
				// positions and the two centered buttons at a third and a half of the free height,
				// where createsubmitscreen draws them. The first match wins.
				if ((x >= startBackX) && (x <= (startBackX + button.getWidth()))
						&& (y >= startBackY) && (y <= (startBackY + button.getHeight()))) {
                                                 backClick=true;
                                                 repaint();
                                     }
				else if ((x >= startNextX) && (x <= (startNextX + button.getWidth()))
						&& (y >= startNextY) && (y <= (startNextY + button.getHeight()))) {
                                                nextClick=true;
                                                repaint();
                                    }
                                else if ((x >= (screenWidth-sendbt.getWidth())/2) && (x <= ((screenWidth-sendbt.getWidth())/2)+sendbt.getWidth())
						&& (y >= (screenHeight-sendbt.getHeight())/3) && (y <= ((screenHeight-sendbt.getHeight())/3)+sendbt.getHeight())) {                                                 
                                                 Click3=true;
                                                 repaint();
                                    }		
                                else if ((x >= (screenWidth-sendbt.getWidth())/2) && (x <= ((screenWidth-sendbt.getWidth())/2)+sendbt.getWidth())
						&& (y >= (screenHeight-sendbt.getHeight())/2) && (y <= ((screenHeight-sendbt.getHeight())/2)+sendbt.getHeight())) {                                                 
                                                 Click4=true;
                                                 repaint();
                                    }		
                                           }               
				}
                /**
                 * Encodes renderedData as PNG and writes it to location + name + "_1.png", so
                 * location must end with a separator. A null, "null" or empty location falls back
                 * to the first file system root. Any failure is caught and recorded in finalRoot
                 * and fileName, including an empty root list or create() finding an existing file.
                 * The return value is false on every path.
                 */
                private boolean saveImage(String location, final String name) {
                    boolean flag = false;
                    try {                        
                        try {
                            byte[] data = PNG.toPNG(face.getWidth(), face.getHeight(), renderedData);
                            
                            if (location == null || location.equals("null") || location.equals("")) {  
                                Enumeration drives = FileSystemRegistry.listRoots();
                                String root = (String) drives.nextElement();
				  location = "file:///" + root;
                            }

                            this.finalRoot = location;
                            FileConnection m_hFile;
                            // READ_WRITE mode is needed to create the file. create() throws if the
                            // file already exists, and the catch below turns that into the error
                            // texts.
                            m_hFile =(FileConnection) Connector.open(location + name + "_1.png", Connector.READ_WRITE);
                            m_hFile.create();
                            OutputStream os;
                             os=m_hFile.openOutputStream();
                            os.write(data);
                            os.close();             
                            m_hFile.close(); 
                        } catch (Exception e) {
                            this.finalRoot = "Handset Not Supported";
                            this.fileName = "Null";
                            e.printStackTrace();
                        }

                    }                     
                     finally{
                         flag=false;
                    }
                    
                    return flag;
                }
				/**
				 * Release half of touch handling. It first clears Click1 to Click4, so those looks
				 * drop wherever the finger lifts; okClick, homeClick, backClick and nextClick are
				 * cleared only by a release on their own button. It then acts on the region under
				 * the release point for the current state.
				 */
				protected void pointerReleased(int x, int y) {
								Click1=false;										
								Click2=false;
								Click3=false;
								Click4=false;
						 if(currentState==STATE_OK){
                                                        
                                // Back returns to the effect screen and keeps the current filter.
                                if ((x >= startBackX) && (x <= (startBackX + button.getWidth()))
						&& (y >= startBackY) && (y <= (startBackY + button.getHeight()))) {
                                                 backClick=false;
                                                 currentState=STATE_EFFECTS;
                                                 repaint();	                                                 
                                     }
                                else if ((x >= startNextX) && (x <= (startNextX + button.getWidth()))
						&& (y >= startNextY) && (y <= (startNextY + button.getHeight()))) {
                                                // Next builds two configuration tables and hands
                                                // each, with Myclass.mid, to VservAgent and
                                                // VSERV_BCI_CLASS_000 through showAtEnd, then
                                                // returns.
                                                nextClick=false;
                                                
                                                
                        vservConfigHashTable = new Hashtable();
                        vservConfigHashTable.put("analyticsName", "GlowPuzzle_others");
                        vservConfigHashTable.put("propId", "YOUR_PROP_ID");
                        new VservAgent(Myclass.mid, vservConfigHashTable).showAtEnd();
                        vservConfigHashTable = new Hashtable();
                        vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
                        vservConfigHashTable.put("showAt","both");
                        vservConfigHashTable.put("cancelLabel","Continue");
                        vservConfigHashTable.put("viewMandatory_end", "true");
                        new VSERV_BCI_CLASS_000(Myclass.mid, vservConfigHashTable).showAtEnd();
                        return;
                                    }
                                else if ((x >= (screenWidth-sendbt.getWidth())/2) && (x <= ((screenWidth-sendbt.getWidth())/2)+sendbt.getWidth())
						&& (y >= (screenHeight-sendbt.getHeight())/3) && (y <= ((screenHeight-sendbt.getHeight())/3)+sendbt.getHeight())) {                                                 
                                                 Click3=false;
                                                 // set before the upload starts, so that its answer's
                                                 // STATE_ALERT is never overwritten
                                                 currentState = STATE_UPLOADING;
                                                 startUpload();
                                    }
                                else if ((x >= (screenWidth-sendbt.getWidth())/2) && (x <= ((screenWidth-sendbt.getWidth())/2)+sendbt.getWidth())
						&& (y >= (screenHeight-sendbt.getHeight())/2) && (y <= ((screenHeight-sendbt.getHeight())/2)+sendbt.getHeight())) {                                                 
											// Save: the first root is read, then str is replaced
											// by the fileconn.dir.photos system property. If that
											// property is null, saveImage falls back to the first
											// root itself. The name ends in abs(random)/10000, a
											// number of at most six digits.
											try{
											Enumeration roots = FileSystemRegistry.listRoots();
				                           String  str = roots.nextElement().toString();
                                                                           str=System.getProperty("fileconn.dir.photos"); 
					 					
					 			Random rnd =new Random();

                            finalRoot = str;

                            fileName = "PhotoEffect_"
                            + ((Math.abs(rnd.nextInt())) / 10000);

    					    saveImage(str, fileName);  
											}
											catch (Exception e) {
											   e.printStackTrace();
								}

                                }
								}
								else if (currentState == STATE_EFFECTS) {
                                // Next thumbnail: type and the hand both advance. After column 150
                                // the hand wraps to the start of the second row, and after type 11
                                // both go back to type 0 on the first row. Example: type 5 at X
                                // 150, Y 176 becomes type 6 at X 0, Y 190.
                                if ((x >= screenWidth-30 && x <= screenWidth)&&(y>=screenHeight-strip.getHeight()+5&&y<=screenHeight)) {
								type = type + 1;
								X = X + 30;
								if (X > 150) {
										X = 0;
										Y = 190;
								}
								if (type > TOTAL_EFFECT) {
										type = 0;
										X = 0;
										Y = 176;
								}
																	System.out.println("X=" + X
											+ "Y=" + Y);
								process();
								repaint();
                                                                }
                               else if ((x >= 30 && x <= 60)&&(y>=screenHeight-strip.getHeight()+5&&y<=screenHeight)) {
                                                                okClick=false;
                                                                currentState = STATE_OK;
								repaint();
								} 
                                else if ((x >= screenWidth-60 && x <= screenWidth-31)&&(y>=screenHeight-strip.getHeight()+5&&y<=screenHeight)) {
                                                                homeClick = false;
                                                                Myclass.currentState = Myclass.STATE_MYPROFILE;
								
								Display.getDisplay(Myclass.mid).setCurrent(My);
								repaint();
								} 
                                else if ((x >= 0 && x <= 39)&&(y>=screenHeight-strip.getHeight()+5&&y<=screenHeight)) {
                                                                Click1=false;
								type = type - 1;
								X = X - 30;
								if (X < 0 && Y == 190) {
										X = 150;
										Y = 176;
								}
								if (type < 0) {
										type = TOTAL_EFFECT;
										X = 150;
										Y = 190;
								}
								process();
								repaint();
							}
						}

								}
				/**
				 * Press half of key handling, mirroring pointerPressed: most keys only set pressed
				 * flags and repaint, and keyReleased performs the action. In STATE_OK, FIRE taps
				 * at the hand's position, and UP and DOWN move the hand.
				 */
				public void keyPressed(int keyCode) {
                                    
                                        // keyChanged makes the remapping below stop at the first
                                        // match.
                                        boolean qwerty=false;
                                        boolean keyChanged=false;
                                        int gameAction=getGameAction(keyCode);
                                        
                                        // No game actions on the digit keys: treat as a QWERTY keypad and map letters to digit codes
                                        if(((getGameAction(KEY_NUM0) == 0) && (getGameAction(KEY_NUM1) == 0) 
						&&(getGameAction(KEY_NUM2) == 0) && (getGameAction(KEY_NUM3) == 0) 
						&&(getGameAction(KEY_NUM4) == 0) && (getGameAction(KEY_NUM5) == 0) 
						&&(getGameAction(KEY_NUM6) == 0) && (getGameAction(KEY_NUM7) == 0) 
						&&(getGameAction(KEY_NUM8) == 0) && (getGameAction(KEY_NUM9) == 0))
						){										
				
												qwerty= true;													
							
															}
            // Each branch compares gameAction, not keyCode, with a fixed value and replaces it.
            // The result only feeds the gameAction tests in the switch below.
            if (qwerty) {
											if((gameAction == 106) && (!keyChanged)) {
											   gameAction = KEY_POUND;  
											   keyChanged = true;		
										 	} 
				
								if((gameAction == 117) && (!keyChanged)) {
								   gameAction = KEY_STAR;  
								   keyChanged = true;		
							 	} 
											
									if((gameAction == 109) && (!keyChanged)) {
								   gameAction = KEY_NUM0;  
								   keyChanged = true;		
							 	} 
											
									if((gameAction == 114) && (!keyChanged)) {
								   gameAction = KEY_NUM1;  
								   keyChanged = true;		
							 	} 
				
               if((gameAction == 116) && (!keyChanged)) {
								   gameAction = KEY_NUM2;  
								   keyChanged = true;		
							 	}
            if((gameAction == 121) && (!keyChanged)) {
								  gameAction = KEY_NUM3;  
								  keyChanged = true;		
							 	}
				
               if((gameAction == 102) && (!keyChanged)) {        
								  gameAction = KEY_NUM4;  
								  keyChanged = true;		
							 	}
            if((gameAction== 103) && (!keyChanged)) {       
								  gameAction = KEY_NUM5;  
								  keyChanged = true;		
							 	}
             if((gameAction == 104) && (!keyChanged)) {       
								  gameAction = KEY_NUM6;  
								  keyChanged = true;		
							 	}		
							
              if((gameAction == 118) && (!keyChanged)) {     
								  gameAction = KEY_NUM7;  
								  keyChanged = true;		
							 	}		
            if((gameAction == 98) && (!keyChanged)) {      
								  gameAction = KEY_NUM8;  
								  keyChanged = true;		
							 	} 
             if((gameAction == 110) && (!keyChanged)) {       
								  gameAction = KEY_NUM9;  
								  keyChanged = true;		
							 	}	
												}
                                        switch(currentState)
                                        {
                                            case STATE_EFFECTS:
                                                                            // Presses only set the pressed look. The actions run in keyReleased.
                                                                            if((gameAction == RIGHT)){
                                                                                Click2=true;
                                                                                repaint();
                                                                            }else if((gameAction == LEFT)){
                                                                                Click1=true;
                                                                                repaint();
                                                                            }else  if((gameAction == FIRE)){
                                                                               okClick=true;
                                                                               repaint();
                                                                            }else if((keyCode == KeyEvent.getLeftSoftkeyCode(this))){
                                                                               homeClick=true;
                                                                               repaint();
                                                                            }else if(keyCode==KeyEvent.getRightSoftkeyCode(this)){
                                                                               okClick=true;
                                                                               repaint();
                                                                            }
                                                                            break;
                                            case STATE_OK:
                                                                            if(keyCode == KeyEvent.getLeftSoftkeyCode(this)){
                                                                               backClick=true;
                                                                               repaint();
                                                                            }else if(keyCode==KeyEvent.getRightSoftkeyCode(this)){
                                                                                nextClick=true;
                                                                                repaint();
                                                                            }else if((gameAction == FIRE)){
                                                                                // FIRE presses whatever lies under (okx, oky), so
                                                                                // oky decides which centered button responds.
                                                                                pointerPressed(okx, oky);
                                                                            }else if(gameAction == DOWN){
                                                                                // DOWN moves the hand down to y 110, and UP moves it
                                                                                // back to 77.
                                                                                oky = 110;
                                                                                repaint();
                                                                            }else if(gameAction == UP){
                                                                                oky = 77;
                                                                                repaint();
                                                                            }	
                                                                            break;
                                            case STATE_ALERT:
                                                                            if ((keyCode == KeyEvent.getLeftSoftkeyCode(this))) {
                                                                                backClick=true;
                                                                                repaint();
                                                                            }  
                                                                    break;
                                            default:    break;
                                           
                                        }            
				}
                
										
				/**
				 * Release half of key handling. In STATE_EFFECTS it clears Click1 to Click4; then
				 * RIGHT and LEFT step the effect with the same hand movement as the touch
				 * handlers. The left soft key goes home, and the right soft key or FIRE opens
				 * STATE_OK. In STATE_OK, FIRE replays a release at (okx, oky).
				 */
				public void keyReleased(int keyCode) {
                                        int gameAction=getGameAction(keyCode);
                                        switch(currentState)
                                        {
                                            case STATE_EFFECTS:
                                                            Click1=false;										
								Click2=false;
								Click3=false;
								Click4=false;
                                                                    if((gameAction == RIGHT)){
                                                                    type = type + 1;
                                                                    X += 30;
                                                                    if (X > 150) {
                                                                                X = 0;
                                                                                Y = 190;
                                                                        }
                                                                    if (type > TOTAL_EFFECT) {
                                                                                    type = 0;
                                                                                    X = 0;
                                                                                    Y = 176;
                                                                            }
										System.out.println("X=" + X+ "Y=" + Y);
										process();
										repaint();
                                                                    }else if((gameAction == LEFT)){
                                                                    Click1=false;
                                                                    type = type - 1;
								X = X - 30;
								if (X < 0 && Y == 190) {
										X = 150;
										Y = 176;
								}
								if (type < 0) {
										type = TOTAL_EFFECT;
										X = 150;
										Y = 190;
								}
								process();
								repaint();
                                                                    }else if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                                                                        if(!My.galleryback){
                                                                        homeClick = false;                                                                                                                                               
									Myclass.currentState = Myclass.STATE_MYPROFILE;
										Display.getDisplay(Myclass.mid).setCurrent(My);
										repaint();
                                                                        }
								}									
                                                                    else if(keyCode == KeyEvent.getRightSoftkeyCode(this)){
                                                                        okClick = false;
                                                                        currentState = STATE_OK;
                                                                        repaint();
                                                                }else if (gameAction == FIRE) {
                                                                        okClick = false;
										currentState = STATE_OK;
										repaint();
                                                                    }
                                                                My.galleryback=false;
                                                                break;
                                            case STATE_OK:
                                                                        // The break inside this branch ends the case early,
                                                                        // so the rest of the STATE_OK code runs only for
                                                                        // other keys.
                                                                        if(keyCode == KeyEvent.getLeftSoftkeyCode(this)){
                                                                             backClick=false;
                                                                             currentState=STATE_EFFECTS;
                                                                             repaint();	 
                                                                            break;
                                                                        }else if(keyCode==KeyEvent.getRightSoftkeyCode(this)){
                                                                            nextClick=false;
                                                                            
															
                        // The same sequence as the touch next button in pointerReleased.
                        vservConfigHashTable = new Hashtable();
                        vservConfigHashTable.put("analyticsName", "GlowPuzzle_others");
                        vservConfigHashTable.put("propId", "YOUR_PROP_ID");
                        new VservAgent(Myclass.mid, vservConfigHashTable).showAtEnd();
                        vservConfigHashTable = new Hashtable();
                        vservConfigHashTable.put("appId_end", "YOUR_APP_ID");
                        vservConfigHashTable.put("showAt","both");
                        vservConfigHashTable.put("cancelLabel","Continue");
                        vservConfigHashTable.put("viewMandatory_end", "true");
                        new VSERV_BCI_CLASS_000(Myclass.mid, vservConfigHashTable).showAtEnd();
                                                                            return;
                                                                        }else if(gameAction == FIRE){
                                                                            // Replays a release at the hand's position, so the
                                                                            // centered button under it runs its upload or save.
                                                                            pointerReleased(okx, oky);
                                                                        }
                                                                    break;
                                             case STATE_ALERT:
                                                                     // Unlike the touch path, which returns on the press,
                                                                     // the left soft key returns to the effect screen on
                                                                     // its release.
                                                                     if ((keyCode == KeyEvent.getLeftSoftkeyCode(this))) {
                                                                                backClick=false;
                                                                                currentState=STATE_EFFECTS;
                                                                                repaint();
                                                                    }  
                                                                    break;
                                            default: break;
                                                                        
                                        }
				
				
				}	
        
        /**
         * Draws the STATE_OK screen: the bottom bar, the two centered buttons at a third and a
         * half of the free height with glyphs cut from strip, and the back and next buttons with
         * theirs. For a 30-pixel-high button the two centered buttons sit at y 63 and 95. Click3
         * and Click4 swap in the pressed button image.
         */
        void createsubmitscreen(Graphics g) {									
								g.setColor(52, 98, 130);
								g.fillRect(0, 0,
												screenWidth, screenHeight);
								g.drawImage(bottombar, 0, screenHeight-bottombar.getHeight(), 0);
                                                               
                                                                    if(!Click3)
								g.drawImage(sendbt, (screenWidth-sendbt.getWidth())/2, (screenHeight-sendbt.getHeight())/3, 0);
                                                                    else
                                                                    g.drawImage(sendbtp, (screenWidth-sendbt.getWidth())/2, (screenHeight-sendbt.getHeight())/3, 0);
                                                                    
                                                                    g.drawRegion(strip,165,0,16,strip.getHeight(),0,(screenWidth-16)/2,(screenHeight-strip.getHeight())/3,0);
                                                                    
                                                                    
                                                                    if(!Click4)
								g.drawImage(sendbt, (screenWidth-sendbt.getWidth())/2, (screenHeight-sendbt.getHeight())/2, 0);
                                                                    else
                                                                    g.drawImage(sendbtp, (screenWidth-sendbt.getWidth())/2, (screenHeight-sendbt.getHeight())/2, 0);
                                                                    
                                                                    g.drawRegion(strip,186,0,19,strip.getHeight(),0,(screenWidth-19)/2,(screenHeight-strip.getHeight())/2,0);
                                                                    
								drawNextbutton(g);
								drawBackbutton(g);
                                                                    // Each glyph is centered on its button by offsetting
                                                                    // half the width difference; these glyphs are 18 and
                                                                    // 13 pixels wide.
                                                                    g.drawRegion(strip,88,0,18,strip.getHeight(),0,startBackX+(button.getWidth()-18)/2,screenHeight-strip.getHeight()
                                                            ,0); 
                                                                    g.drawRegion(strip,149,0,13,strip.getHeight(),0,startNextX+(button.getWidth()-13)/2,screenHeight-strip.getHeight()
                                                            ,0); 
						}
						/**
						 * Shown while the upload thread runs. The text is centered on the real
						 * canvas size, not the 176 by 220 layout.
						 */
						private void createuploadingscreen(Graphics g) {											
									g.setColor(52, 98, 130);
									g.fillRect(0, 0,screenWidth, screenHeight);

								g.setColor(255, 255, 255);
								g.drawString("Uploading...", (getWidth() >> 1),
																						(getHeight() >> 1), Graphics.BASELINE
																						| Graphics.HCENTER);
							}
               /**
                * Draws the pressed image while nextClick is set, otherwise the normal button, at
                * the position from receiveImage.
                */
               private void drawNextbutton(Graphics g) {
                                    if(nextClick){
                                        g.drawImage(buttonp,startNextX,startNextY, Graphics.TOP | Graphics.LEFT);
                                    }
                                    else
                                        g.drawImage(button,startNextX,startNextY, Graphics.TOP | Graphics.LEFT);
				}
				/**
				 * The same as drawNextbutton, for the back button and backClick.
				 */
				public void drawBackbutton(Graphics g) {
                                    if(backClick){
                                        g.drawImage(buttonp,startBackX,startBackY, Graphics.TOP | Graphics.LEFT);
                                    }
                                    else
                                        g.drawImage(button,startBackX,startBackY, Graphics.TOP | Graphics.LEFT);
				}																							
				/**
				 * Drawn in STATE_ALERT. The button cut from strip at the bottom left is 39 pixels
				 * wide, the area that pointerPressed tests for returning to the effect screen.
				 */
				private void createalert(Graphics g) {
					 g.setColor(52, 98, 130);
                                        g.fillRect(0, 0,screenWidth,screenHeight); 
                                        g.drawRegion(strip,0,0,39,strip.getHeight(),0,0,screenHeight-strip.getHeight()+5,0);                                          
                                        g.drawRegion(strip,147,0,16,strip.getHeight(),0,10,screenHeight-strip.getHeight()+5,0);  
										g.setColor(255, 255, 255);
                                        g.drawString("Photo Uploaded", (getWidth() >> 1),
									(getHeight() >> 1), Graphics.BASELINE
									| Graphics.HCENTER);

				}


}
