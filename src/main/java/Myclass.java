/*
 * Runs a full-screen photo-sharing client as one state machine. currentState picks what paint
 * draws and how the key and pointer handlers read input: a press only sets a highlight flag, and
 * the matching release does the action. An action either changes the screen directly or calls
 * switchUrl, which sets connecting, shows the loading screen and passes a query built on the
 * Server-URL property, with a type number, to CC.CreateConnection. fetchparseddata handles answers
 * by the same type numbers: it fills parallel arrays for the loaded list, chains follow-up
 * requests such as thumbnails one at a time, then clears connecting and picks the next screen
 * under the lock run also takes. run repaints about every 30 ms, and key input moves a hand cursor
 * whose position is replayed as pointer events, while record 1 of a record store keeps the user
 * id.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Besides drawing, the instance is the Runnable whose run loop drives repaints and the
 * CommandListener for both text-entry forms, and getInstance hands out one lazily built shared
 * instance.
 */
class Myclass extends Canvas implements Runnable, CommandListener {

    /**
     * Screen states held in currentState; paint, the key and pointer handlers and run all switch
     * on these values, and STATE_LOGO is the start value. Several of them, such as STATE_FEEDS,
     * STATE_NEWEST, STATE_LIKE or STATE_COMMENTS, are only passed to switchUrl as request
     * selectors and are never assigned to currentState.
     */
    static final int STATE_LOGO = 1;
    static final int STATE_SPLASH = 2;
    static final int STATE_START = 3;
    static final int STATE_LOADING = 4;
    static final int STATE_MYPROFILE = 5;
    static final int STATE_CHANGEPIC = 6;
    static final int STATE_ALERT = 7;
    static final int STATE_SHARE = 8;
    static final int STATE_FEEDS = 9;
    static final int STATE_NEWEST = 10;
    static final int STATE_POPULAR = 11;
    static final int STATE_NODATA = 12;
    static final int STATE_SHOWFEEDS = 13;
    static final int STATE_CALLFEEDSIMAGES = 14;
    static final int STATE_CALLNEWIMAGES = 15;
    static final int STATE_SHOWNEWEST = 16;
    static final int STATE_SHOWFETCHEDIMAGES = 17;
    static final int STATE_CALLPOPIMAGES = 18;
    static final int STATE_SHOWPOPULAR = 19;
    static final int STATE_MYPICS = 20;
    static final int STATE_SHOWMYPHOTOS = 21;
    static final int STATE_CALLMYIMAGES = 22;
    static final int STATE_ENLARGE = 23;
    /**
     * This value and the next three are also stored in currentENLARGE to mark which list's arrays
     * INDEX points into: my photos, feeds, newest or popular. Every URL for a selected photo, and
     * every draw of its details, switches on that mark.
     */
    static final int STATE_CALLMYENLARGEDATA = 24;
    static final int STATE_CALLFEEDENLARGEDATA = 25;
    static final int STATE_CALLNEWENLARGEDATA = 26;
    static final int STATE_CALLPOPENLARGEDATA = 27;
    /**
     * Request selector for the full-size photo; switchUrl takes its address from the surl argument
     * rather than building one from the server property.
     */
    static final int LOADFULLPHOTO = 28;
    static final int STATE_FULLSIZEIMAGESCREEN = 29;
    static final int STATE_LIKE = 30;
    static final int STATE_POPUP = 31;
    static final int STATE_OTHERSPROF = 32;
    static final int STATE_OTHERPROFIMAGE = 33;
    static final int STATE_SHOWOTHERPROF = 34;
    static final int STATE_FOLLOW = 35;
    static final int STATE_UNFOLLOW = 36;
    static final int STATE_DELETE = 37;
    static final int STATE_COMMENTS = 38;
    static final int STATE_SHOWCOMMENTS = 39;
    static final int STATE_ADDCOMMENT = 40;
    static final int STATE_ERROR = 41;
    static final int STATE_SNAP_LOADING = 42;
    static final int STATE_STOP = 43;
    static final int STATE_REGISTRATION = 44;
    static final int STATE_HELP = 45;
    /**
     * Window of thumbnail indexes shown on the STATE_SHOWFETCHEDIMAGES screen, which redraws
     * already downloaded thumbnails without a new request. Both start at 0 because the declaration
     * initialises each name.
     */
    int Inewstart, Inewend = 0;
    /**
     * List screen (feeds, newest, popular or my photos) from which STATE_SHOWFETCHEDIMAGES was
     * entered; it selects which like counts, title and enlarge request that screen uses.
     */
    int previousstate;
    /**
     * Screen that the back button of the full-size photo returns to, set just before the enlarge
     * request is sent.
     */
    int lastState;
    /**
     * Which list INDEX refers to, holding one of the four STATE_CALL...ENLARGEDATA values; reset
     * leaves it alone, so it survives into the other-profile and follow requests.
     */
    int currentENLARGE;
    /**
     * Shared instance created lazily by getInstance.
     */
    private static Myclass my;
    /**
     * Static, so every instance of this class sees and changes the same screen state.
     */
    static int currentState = STATE_LOGO;
    boolean appEnd = false;
    /**
     * While true, run forces currentState to STATE_LOADING on every tick and advances the loading
     * animation; switchUrl sets it, and answer handling or a cancel clears it.
     */
    boolean connecting = false;
    /**
     * Pressed flags: a press sets one so paint draws the pressed image, and the matching release
     * clears it. nextupClick and backupClick belong to the raised paging buttons above the bottom
     * bar.
     */
    boolean middleClick = false;
    boolean nextupClick = false;
    boolean backupClick = false;
    boolean imageClick = false;
    boolean likeClick = false;
    boolean commentClick = false;
    boolean profileClick = false;
    /**
     * True after a follow or unfollow request, so that the back button of the popup returns to the
     * other user's profile; a like clears it.
     */
    boolean followaction = false;
    boolean gotexp = false;
    /**
     * While true, the next press and release on the profile screen are ignored, and
     * pointerReleased clears it there, so exactly one release is swallowed each time it is set.
     */
    boolean galleryback = false;
    /**
     * Label texts drawn on buttons and screens; errortext is replaced by AppExit before the error
     * screen is shown.
     */
    String wait = "Please wait";
    String myphoto = "My Photos";
    String Exit = "Exit";
    String Edit = "Edit Profile";
    String like = "Like";
    String comment = "Comment";
    String feedsstring = "Feeds";
    String follow = "Follow";
    String unfollow = "Unfollow";
    String errortext = "Error";
    int stringwidth;
    /**
     * Item count of the list loaded last, parsed from listofitem; it bounds every grid loop and
     * the thumbnail download chain.
     */
    int listlth;
    /**
     * Number of comments in the last comments answer; when it is 0 the comment arrays are left as
     * they were and nothing is listed.
     */
    int commentlth;
    int start = 0;
    /**
     * Page count for the loaded list at four thumbnails per page, computed by createGridview; 1
     * means every thumbnail is fetched and drawn at once.
     */
    int pages;
    /**
     * Follow flag of the viewed user, parsed from followvalue on each paint of the other-profile
     * screen; 0 shows Follow, 1 shows Unfollow, and other values disable that button.
     */
    int fl;
    int ld = 0;
    /**
     * Horizontal phase of the loading animation, moved by run in steps of 2 and reset by reset.
     */
    int loadx = 0;
    int loady = 30;
    /**
     * One-based page being shown; compared with pages to decide whether a Next button appears on
     * the fetched-images screen.
     */
    int pagenumber = 1;
    /**
     * Set true when the share screen is reached through Edit Profile and false when it is reached
     * through the Share icon.
     */
    boolean photochange;
    /**
     * Chooses where Back on the exit alert goes: the start screen before the profile has been
     * opened this way, the profile screen after.
     */
    boolean profileopened;
    /**
     * Makes the feeds request ask for the user selected in a list instead of the logged-in user.
     */
    boolean othersfeeds = false;
    /**
     * True while browsing my photos; it swaps the full-size screen's profile button for a delete
     * button and sends popup Back to the profile.
     */
    boolean mypics = false;
    /**
     * Index of the tapped thumbnail in the current list arrays, or -1 when enlargeicon found no
     * thumbnail under the point.
     */
    int INDEX;
    Form form1;
    Form form2;
    /**
     * User id as a string, read from record 1 of the store or taken from a registration answer.
     */
    String userId = null;
    TextField commentbox;
    TextField name;
    Command ok;
    Command back;
    Command ok2;
    Command back2;
    /**
     * Photo shown on the full-size screen, already shrunk by changesize to fit.
     */
    Image fullsizeimage = null;
    Image otherprofileimage = null;
    Image whitebutton = null;
    /**
     * Profile texts from the login answer, drawn on the profile screen; they stay null until that
     * answer arrives.
     */
    String myusername;
    String followname;
    String totalfollow;
    String followingname;
    String totalfollowing;
    String likes;
    String icon_url;
    String mytotalcomments;
    String listlength;
    /**
     * Address of the full-size photo from the enlarge answer, followed immediately by a
     * LOADFULLPHOTO request.
     */
    String fullphoto;
    /**
     * Message text from the last popup-type answer, shown by drawpopup.
     */
    String popup;
    String othericon;
    String followvalue;
    /**
     * Photo name from the enlarge answer, sent along with a delete request.
     */
    String phtname;
    /**
     * Fixed values, not read from the device, and every position in this class is laid out for
     * 240x320.
     */
    int screenWidth = 240;
    int screenHeight = 320;
    /**
     * Top-left corner of the framed profile picture.
     */
    int proimgX = 5;
    int proimgY = 21;
    /**
     * Position of the hand cursor on the profile screens, starting on the first side button; reset
     * moves it back there.
     */
    int myproX = screenWidth / 2;
    int myproY = 30;
    /**
     * Tops of the three side buttons; draws add small offsets of 0, 5 and 9 and the hit tests
     * widen by 0, 10 and 20 pixels to cover them.
     */
    int myproY1 = 30, myproY2 = 60, myproY3 = 90;
    /**
     * Hand cursor on the share screen; shareY switches between 128 for the camera row and 192 for
     * the gallery row.
     */
    int shareX = 86,  shareY = 128;
    /**
     * Hand cursor on the full-size screen: (190, 270) for the profile or delete button, (117, 305)
     * for the like button.
     */
    int fullx = 190;
    int fully = 270;
    /**
     * gapX is the left edge of the five bottom-bar icons; gapY (290) is the cursor height used
     * when the hand drops into the bar.
     */
    int gapX = 25, gapY = screenHeight - 30;
    int col = 2;
    int row = 2;
    /**
     * Index window [Istart, Iend) of thumbnails drawn on a multi-page list screen, advanced by 4
     * per page.
     */
    int Istart = 0;
    int Iend = 4;
    /**
     * Index at which the current thumbnail chain stops; checkremaining raises it by at most 4
     * after each page is loaded.
     */
    int limit = 4;
    /**
     * Grid cursor used only while createGridview assigns thumbnail positions.
     */
    int xx = 20;
    int yy = 30;
    /**
     * feedx/feedy hold the hand on the grid screens; checkx/checky are the probe a key press tests
     * before the release commits it.
     */
    int feedx, checkx;
    int feedy, checky;
    /**
     * MIDlet given to the first constructor; getInstance, the display changes and the server
     * property lookup all use it.
     */
    static MIDlet mid;
    Image logo;
    Image splashImage;
    Image Bottombar;
    Image Bottombar1;
    /**
     * Record store holding the registered user id in record 1; it is opened, and created if
     * absent, by the constructor.
     */
    RecordStore setindex = null;
    Image title;
    Image strip;
    Image likeicon;
    Image galleryicon;
    Image cameraicon;
    /**
     * Thumbnails parallel to the list arrays, each rescaled to 80x80 as it arrives.
     */
    Image[] recimages;
    Image[] loadicon = new Image[3];
    /**
     * Logged-in user id from the login answer; static, and used in most request URLs.
     */
    static String myid;
    /**
     * Parallel arrays, one entry per list item: the f, n, p and m prefixes hold feeds, newest,
     * popular and my photos. datetime, imageurl and recimages are shared, so loading any list
     * replaces them for all.
     */
    String[] feedsusernames = null, fuserid = null, flikes = null, fphtid = null,
            fphtname = null, fcommnt = null, datetime = null,
            imageurl = null, newusernames = null, nuserid = null, nlikes = null,
            nphtid = null, nphtname = null, ncommnt = null, popusernames = null,
            puserid = null, plikes = null, pphtid = null, pphtname = null, pcommnt = null,
            muserid = null, mlikes = null, mphtid = null, mphtname = null, mcommnt = null, commenttext = null, commentname = null;
    /**
     * Top-left position of each thumbnail, filled by createGridview; positions repeat every four
     * items, so each page uses the same four cells.
     */
    int Imgx[], Imgy[];
/**********Declaration of buttons**************/
    Image button;
    Image help;
    Image buttonpress;
    Image profileimage;
    Image myprobutton;
    Image hand;
    Image myprobuttonpress;
    Image share;
    Image feeds;
    Image newest;
    Image popular;
    Image profile;
    Image sharepress;
    Image feedspress;
    Image newestpress;
    Image profilepress;
    Image popularpress;
    Image commenticon;
    Image commentbigicon;
    Image deleteicon;
    Image likebigicon;
    /***********Position Declaration*******/
    int startNextX;
    int startBackX;
    int startNextY;
    int startBackY;
    /******Click Boolean Declaration*******/
    boolean nextClick = false;
    boolean backClick = false;
    boolean myproClick1 = false;
    boolean myproClick2 = false;
    boolean myproClick3 = false;
    boolean shareClick = false;
    boolean feedClick = false;
    boolean NewClick = false;
    boolean popClick = false;
    boolean myproClick = false;
    boolean cameraClick = false;
    boolean GalleryClick = false;
    /**
     * Set by the constructor when the canvas reports pointer events; paint draws the hand cursor
     * on the profile and feeds screens only when it is true.
     */
    boolean touch = false;
    boolean touchtype = false;
    /*******************Class Declaration**********************************/
    static final int STATE_LOGIN = 1;
    static final int STATE_PROFILEPIC = 2;
    /**
     * Helpers created by the constructor; CC, camera and G also receive this instance.
     */
    Connectionclass CC;
    Photoeffects pht;
    Gallery G;
    Parsing P;
    AFont AF;
    CameraCanvas camera;
    TwistCanvas tc;

    /**
     * Sets up the record store, the helper objects, the images and the button layout, and fails
     * with RecordStoreException if the store cannot be opened.
     */
    Myclass(MIDlet m) throws RecordStoreException {
        setFullScreenMode(true);
        // Passing true creates the store on first run, so a new install has zero records and the
        // start screen sends the user to registration.
        setindex = RecordStore.openRecordStore("Myindex11", true);
        CC = new Connectionclass(m, this);
        camera = new CameraCanvas(m, this);
        G = new Gallery(m, this);
        AF = new AFont();
        P = new Parsing();
        // mid has to be assigned before the next line, because the TwistCanvas is built from the
        // static field and not from the parameter.
        mid = m;
        tc = new TwistCanvas(mid);
        // The extra canvas is only used to ask the device about pointer and repeat events.
        Canvas canvas = new MyclassCanvas(this);
        boolean hasPointer = canvas.hasPointerEvents();
        boolean hasRepeat = canvas.hasRepeatEvents();
        if (hasPointer) {
            touch = true;
            touchtype = false;
        } else if (hasPointer && hasRepeat) {
            touchtype = true;
            touch = false;
        }
        // If any image fails to load, the remaining loads and the layout lines are skipped, and
        // the button positions keep their default of 0.
        try {
            if (Bottombar == null) {
                logo = Image.createImage("/twistlogo.png");
                splashImage = Image.createImage("/splash.png");
                Bottombar = Image.createImage("/bigbottombar.png");
                Bottombar1 = Image.createImage("/bottombar.png");
                title = Image.createImage("/topbar.png");
                button = Image.createImage("/button.png");
                buttonpress = Image.createImage("/buttonpress.png");
                myprobutton = Image.createImage("/myprobutton.png");
                myprobuttonpress = Image.createImage("/myprobuttonpress.png");
                strip = Image.createImage("/strip.png");
                loadicon[0] = Image.createImage("/loading01.png");
                loadicon[1] = Image.createImage("/loading02.png");
                loadicon[2] = Image.createImage("/loading03.png");
                hand = Image.createImage("/hand.png");
                help = Image.createImage("/help.png");
            }
            profileopened = false;
            // i is the horizontal margin of the bottom bar, also used as the vertical margin. For
            // example, a 240-wide bar gives i = 0; with a 60x30 button, Next then sits at (178,
            // 288) and Back at (2, 288).
            int i = (screenWidth - Bottombar.getWidth()) / 2;
            startNextX = screenWidth - i - 2 - button.getWidth();
            startNextY = screenHeight - i - 2 - button.getHeight();
            startBackX = i + 2;
            startBackY = screenHeight - i - 2 - button.getHeight();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the shared instance on first call from the static mid, which only a constructor run
     * assigns; synchronized so that two threads cannot both build one.
     */
    public static synchronized Myclass getInstance() throws RecordStoreException {
        if (my == null) {
            my = new Myclass(mid);
        }
        return my;
    }

    /**
     * Gives visual feedback and moves cursors: soft keys and FIRE set the pressed flags here, and
     * keyReleased performs the action. Screens with a hand cursor hand the game action to
     * handleKeypressed.
     */
    public void keyPressed(int keyCode) {
        // qwerty keyboards: map letter keys to the number key codes
        boolean keyChanged = false;
        int gameAction = getGameAction(keyCode);
        // The remap only happens when every number key reports game action 0, so a device that
        // binds game actions to number keys keeps its own mapping. keyChanged allows at most one
        // remap per call.
        if (((getGameAction(KEY_NUM0) == 0) && (getGameAction(KEY_NUM1) == 0) && (getGameAction(KEY_NUM2) == 0) && (getGameAction(KEY_NUM3) == 0) && (getGameAction(KEY_NUM4) == 0) && (getGameAction(KEY_NUM5) == 0) && (getGameAction(KEY_NUM6) == 0)) && (getGameAction(KEY_NUM7) == 0) && (getGameAction(KEY_NUM8) == 0) && (getGameAction(KEY_NUM9) == 0)) {
            if ((gameAction == 106) && (keyChanged == false)) {
                gameAction = KEY_POUND;
                keyChanged = true;
            }
            if ((gameAction == 117) && (keyChanged == false)) {
                gameAction = KEY_STAR;
                keyChanged = true;
            }
            if ((gameAction == 109) && (keyChanged == false)) {
                gameAction = KEY_NUM0;
                keyChanged = true;
            }
            if ((gameAction == 114) && (keyChanged == false)) {
                gameAction = KEY_NUM1;
                keyChanged = true;
            }
            if ((gameAction == 116) && (keyChanged == false)) {
                gameAction = KEY_NUM2;
                keyChanged = true;
            }
            if ((gameAction == 121) && (keyChanged == false)) {
                gameAction = KEY_NUM3;
                keyChanged = true;
            }
            if ((gameAction == 102) && (keyChanged == false)) {
                gameAction = KEY_NUM4;
                keyChanged = true;
            }
            if ((gameAction == 103) && (keyChanged == false)) {
                gameAction = KEY_NUM5;
                keyChanged = true;
            }
            if ((gameAction == 104) && (keyChanged == false)) {
                gameAction = KEY_NUM6;
                keyChanged = true;
            }
            if ((gameAction == 118) && (keyChanged == false)) {
                gameAction = KEY_NUM7;
                keyChanged = true;
            }
            if ((gameAction == 98) && (keyChanged == false)) {
                gameAction = KEY_NUM8;
                keyChanged = true;
            }
            if ((gameAction == 110) && (keyChanged == false)) {
                gameAction = KEY_NUM9;
                keyChanged = true;
            }
        }

        switch (currentState) {

            // FIRE highlights the centre Login button; the soft keys highlight Back or Next.
            // keyReleased clears the flag and acts.
            case STATE_START:
                if (gameAction == FIRE) {
                    middleClick = true;
                } else {
                    if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                        backClick = true;
                    } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                        nextClick = true;
                    }
                }
                break;
            case STATE_CHANGEPIC:
                if (gameAction == FIRE) {
                    middleClick = true;
                } else {
                    if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                        backClick = true;
                    } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                        nextClick = true;
                    }
                }
                break;

            // The profile screen moves the hand cursor in handleKeypressed and replays FIRE as a
            // pointer press at the cursor.
            case STATE_MYPROFILE:
                handleKeypressed(currentState, gameAction);
                break;
            case STATE_ALERT:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = true;
                }
                break;
            // Soft keys highlight their buttons, and handleKeypressed also moves the share cursor
            // or replays FIRE at it.
            case STATE_SHARE:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = true;
                }
                handleKeypressed(currentState, gameAction);
                break;
            // Any key highlights Back here, and any key release returns to the profile.
            case STATE_NODATA:
                backClick = true;
                break;
            // Only the left soft key counts while loading, as a cancel that keyReleased carries
            // out.
            case STATE_LOADING:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                }
                break;
            case STATE_SHOWFEEDS:
                handleKeypressed(currentState, gameAction);
                break;
            // The soft keys highlight Back and Comments, and arrow keys move the hand between the
            // like and profile buttons.
            case STATE_FULLSIZEIMAGESCREEN:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = true;
                }
                handleKeypressed(currentState, gameAction);
                break;
            case STATE_POPUP:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                }
                break;
            case STATE_SHOWOTHERPROF:
                handleKeypressed(currentState, gameAction);
                break;
            case STATE_ERROR:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                }
                break;
            case STATE_SNAP_LOADING:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                }
                break;
            case STATE_STOP:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = true;
                }
                break;
            // The help screen only has a Next button, on the right soft key.
            case STATE_HELP:
                if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Performs the action for the key that was let go, clearing the pressed flag that keyPressed
     * set, usually by changing currentState or starting a request through switchUrl.
     */
    public void keyReleased(int keyCode) {

        int gameAction = getGameAction(keyCode);
        switch (currentState) {

            // FIRE on the splash screen goes to help; pointerPressed does the same for a tap.
            case STATE_SPLASH:
                if (gameAction == FIRE) {
                    currentState = STATE_HELP;
                }
                break;
            case STATE_START:

                // With no stored record the registration form opens; otherwise record 1 becomes
                // userId and a login request starts. Any record-store exception is only printed,
                // and the screen stays as it is.
                if (gameAction == FIRE) {
                    try {
                        middleClick = false;
                        if (setindex.getNumRecords() == 0) {
                            username();
                        } else {
                            byte[] b = setindex.getRecord(1);
                            userId = new String(b, 0, b.length);
                            switchUrl(STATE_LOGIN, "");
                        }
                    } catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                    } catch (InvalidRecordIDException ex) {
                        ex.printStackTrace();
                    } catch (RecordStoreException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                        backClick = false;
                        currentState = STATE_ALERT;
                    } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                        nextClick = false;
                        try {
                            if (setindex.getNumRecords() == 0) {
                                username();
                            } else {
                                byte[] b = setindex.getRecord(1);
                                userId = new String(b, 0, b.length);
                                switchUrl(STATE_LOGIN, "");
                            }
                        } catch (RecordStoreNotOpenException ex) {
                            ex.printStackTrace();
                        } catch (InvalidRecordIDException ex) {
                            ex.printStackTrace();
                        } catch (RecordStoreException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                break;

            // Cancelling a load clears connecting so run stops forcing the loading screen, sets
            // CC.quit and calls tc.callPromotion.
            case STATE_LOADING:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    connecting = false;
                    CC.quit = true;
                    tc.callPromotion(mid, tc);
                }
                break;

            case STATE_MYPROFILE:
                handleKeyreleased(currentState, gameAction);
                break;

            // FIRE or Next goes on to the share screen for a new picture; Back returns to the
            // profile.
            case STATE_CHANGEPIC:

                if (gameAction == FIRE) {
                    middleClick = false;
                    currentState = STATE_SHARE;
                } else {
                    if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                        backClick = false;
                        currentState = STATE_MYPROFILE;
                    } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                        nextClick = false;
                        currentState = STATE_SHARE;
                    }
                }
                break;

            // Back returns to where the alert came from, depending on profileopened; Next calls
            // tc.callPromotion.
            case STATE_ALERT:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    if (!profileopened) {
                        currentState = STATE_START;
                    } else {
                        currentState = STATE_MYPROFILE;
                    }
                } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = false;
                    tc.callPromotion(mid, tc);
                }
                break;

            case STATE_SHARE:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    currentState = STATE_MYPROFILE;
                } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = false;
                    // The right soft key acts on whichever option the hand is on, by replaying a
                    // release at the share cursor.
                    pointerReleased(shareX, shareY);
                }
                handleKeyreleased(currentState, gameAction);
                break;

            case STATE_NODATA:
                backClick = false;
                currentState = STATE_MYPROFILE;
                break;

            case STATE_SHOWFEEDS:
                handleKeyreleased(currentState, gameAction);
                break;

            // Back restores lastState, the list the photo was opened from; Next loads the photo's
            // comments.
            case STATE_FULLSIZEIMAGESCREEN:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    currentState = lastState;
                } else if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = false;

                    switchUrl(STATE_COMMENTS, "");
                }
                // currentState is read after the soft-key branch, so after Back the restored list
                // state, not the full-size screen, is handed to handleKeyreleased.
                handleKeyreleased(currentState, gameAction);
                break;

            // Back from a popup goes to the other user's profile after a follow action, to the
            // profile after an action on my photos, and otherwise to the full-size photo.
            case STATE_POPUP:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    if (followaction) {
                        currentState = STATE_SHOWOTHERPROF;
                    } else if (mypics) {
                        currentState = STATE_MYPROFILE;
                    } else {
                        currentState = STATE_FULLSIZEIMAGESCREEN;
                    }
                }
                break;

            case STATE_SHOWOTHERPROF:
                handleKeyreleased(currentState, gameAction);
                break;

            case STATE_ERROR:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    tc.callPromotion(mid, tc);
                }
                break;
            case STATE_SNAP_LOADING:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    currentState = STATE_MYPROFILE;
                }
                break;

            // Leaving the unsupported-file screen clears gotexp and returns to the profile.
            case STATE_STOP:
                if (keyCode == KeyEvent.getLeftSoftkeyCode(this)) {
                    backClick = false;
                    gotexp = false;
                    currentState = STATE_MYPROFILE;

                }
                break;

            // Next on help leads to the start screen, which is also where help is left on touch
            // devices.
            case STATE_HELP:

                if (keyCode == KeyEvent.getRightSoftkeyCode(this)) {
                    nextClick = false;
                    currentState = STATE_START;

                }
                break;

            default:
                break;
        }
    }

    /**
     * Records which control is under the pointer so paint can draw it pressed; the action itself
     * waits for pointerReleased. On grid screens it also fixes INDEX through enlargeicon, and the
     * release uses that value.
     */
    protected void pointerPressed(int x, int y) {
        System.out.println(x + ".... " + y);
        switch (currentState) {
            case STATE_SPLASH:
                if (x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
                    currentState = STATE_HELP;
                }
                break;

            case STATE_START:
                leftrightclicked(x, y);
                middlebuttonclicked(x, y);
                break;

            case STATE_LOADING:
                leftrightclicked(x, y);
                break;

            // The three side buttons share the x range from the screen middle to the button width;
            // the second and third hit boxes grow by 10 and 20 pixels to cover the lower offsets
            // at which drawsidebutton draws them.
            case STATE_MYPROFILE:
                System.out.println("pp" + x + " " + y);
                if (!galleryback) {
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY1 && y < myproY1 + myprobutton.getHeight()) {
                        INDEX = enlargeicon(x, y, pagenumber, Istart, Iend);
                        if (INDEX >= 0) {
                            imageClick = true;
                        }
                        myproClick1 = true;
                    }
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY2 && y < myproY2 + myprobutton.getHeight() + 10) {
                        myproClick2 = true;
                    }
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY3 && y < myproY3 + myprobutton.getHeight() + 20) {
                        myproClick3 = true;
                    }
                    // The five bottom icons sit side by side from gapX, each share.getWidth() wide
                    // and vertically centred in the bar. With a 38-wide icon, the second one
                    // (Feeds) spans x 63 to 101.
                    if (x > gapX && x < gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        shareClick = true;
                    }
                    if (x > share.getWidth() + gapX && x < share.getWidth() + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {

                        feedClick = true;

                    }
                    if (x > share.getWidth() * 2 + gapX && x < share.getWidth() * 2 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        NewClick = true;
                    }
                    if (x > share.getWidth() * 3 + gapX && x < share.getWidth() * 3 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        popClick = true;
                    }
                    if (x > share.getWidth() * 4 + gapX && x < share.getWidth() * 4 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        myproClick = true;
                    }
                }
                break;

            case STATE_CHANGEPIC:
                leftrightclicked(x, y);
                middlebuttonclicked(x, y);
                break;

            case STATE_ALERT:
                leftrightclicked(x, y);
                break;

            // The camera button is centred one tenth of the screen height (32 pixels) above the
            // middle and the gallery button the same distance below it.
            case STATE_SHARE:
                leftrightclicked(x, y);
                if (x > (screenWidth - myprobutton.getWidth()) / 2 && x < (screenWidth - myprobutton.getWidth()) / 2 + myprobutton.getWidth() && y > (screenHeight - myprobutton.getHeight()) / 2 - screenHeight / 10 && y < (screenHeight - myprobutton.getHeight()) / 2 - screenHeight / 10 + myprobutton.getHeight()) {
                    cameraClick = true;
                }
                if (x > (screenWidth - myprobutton.getWidth()) / 2 && x < (screenWidth - myprobutton.getWidth()) / 2 + myprobutton.getWidth() && y > (screenHeight - myprobutton.getHeight()) / 2 + screenHeight / 10 && y < (screenHeight - myprobutton.getHeight()) / 2 + screenHeight / 10 + myprobutton.getHeight()) {
                    GalleryClick = true;
                }
                break;

            case STATE_NODATA:
                leftrightclicked(x, y);
                break;

            // The tapped thumbnail is remembered in INDEX. The raised Next button only counts
            // while more thumbnails remain to download, and the raised Back button only when the
            // page is not the first.
            case STATE_SHOWFEEDS:
                mainmenupressed(x, y);
                INDEX = enlargeicon(x, y, pagenumber, Istart, Iend);
                if (INDEX >= 0) {
                    imageClick = true;
                }
                if (pages > 1 && remaining != 0) {

                    if ((x > startNextX && x < startNextX + button.getWidth())
                            && (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        nextupClick = true;
                    }
                } else if ((Istart != 0)) {
                    if ((x > startBackX && x < startBackX + button.getWidth())
                            && (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        backupClick = true;
                    }
                }
                break;

            case STATE_SHOWNEWEST:
                mainmenupressed(x, y);
                INDEX = enlargeicon(x, y, pagenumber, Istart, Iend);
                if (INDEX >= 0) {
                    imageClick = true;
                }
                if (pages > 1 && remaining != 0) {
                    if ((x > startNextX && x < startNextX + button.getWidth())
                            && (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        nextupClick = true;
                    }
                } else if ((Istart != 0)) {
                    if ((x > startBackX && x < startBackX + button.getWidth())
                            && (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        backupClick = true;
                    }
                }
                break;

            // This screen pages through thumbnails already downloaded, so Next depends on
            // pagenumber against pages rather than on remaining, and the window is
            // Inewstart/Inewend.
            case STATE_SHOWFETCHEDIMAGES:
                mainmenupressed(x, y);
                INDEX = enlargeicon(x, y, pagenumber, Inewstart, Inewend);
                if (INDEX >= 0) {
                    imageClick = true;
                }
                if (pages > 1 && pagenumber != pages) {
                    if ((x > startNextX && x < startNextX + button.getWidth())
                            && (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        nextupClick = true;
                    }
                } else if ((Inewstart != 0)) {
                    if ((x > startBackX && x < startBackX + button.getWidth())
                            && (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        backupClick = true;
                    }
                }
                break;

            case STATE_SHOWPOPULAR:
                mainmenupressed(x, y);
                INDEX = enlargeicon(x, y, pagenumber, Istart, Iend);
                if (INDEX >= 0) {
                    imageClick = true;
                }
                if (pages > 1 && remaining != 0) {
                    if ((x > startNextX && x < startNextX + button.getWidth())
                            && (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        nextupClick = true;
                    }
                }
                if ((Istart != 0)) {
                    if ((x > startBackX && x < startBackX + button.getWidth())
                            && (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        backupClick = true;
                    }
                }
                break;

            case STATE_SHOWMYPHOTOS:
                mainmenupressed(x, y);
                INDEX = enlargeicon(x, y, pagenumber, Istart, Iend);
                if (INDEX >= 0) {
                    imageClick = true;
                }
                if (pages > 1 && remaining != 0) {
                    if ((x > startNextX && x < startNextX + button.getWidth())
                            && (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        nextupClick = true;
                    }
                } else if ((Istart != 0)) {
                    if ((x > startBackX && x < startBackX + button.getWidth())
                            && (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        backupClick = true;
                    }
                }

                break;

            // The like button is horizontally centred on the bottom row at startNextY.
            case STATE_FULLSIZEIMAGESCREEN:
                if ((x > (screenWidth - button.getWidth()) / 2 & x < ((screenWidth - button.getWidth()) / 2) + button.getWidth())
                        && ((y > startNextY) && (y < startNextY + button.getHeight()))) {
                    likeClick = true;
                }
                leftrightclicked(x, y);
                // The profile (or delete) button sits 10 pixels left of Next and one bottom-bar
                // height higher.
                if ((x > startNextX - 10 & x < ((startNextX - 10) + button.getWidth()))
                        && ((y > startNextY - Bottombar.getHeight()) && (y < startNextY - Bottombar.getHeight() + button.getHeight()))) {
                    profileClick = true;
                }
                break;

            case STATE_POPUP:
                leftrightclicked(x, y);
                break;

            // The first side button opens this user's feeds; the second, Follow or Unfollow, only
            // counts while fl is below 2.
            case STATE_SHOWOTHERPROF:
                mainmenupressed(x, y);
                if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY1 && y < myproY1 + myprobutton.getHeight()) {

                    myproClick1 = true;
                }
                if (fl < 2) {
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY2 && y < myproY2 + myprobutton.getHeight() + 10) {
                        myproClick2 = true;
                    }
                }
                break;

            case STATE_SHOWCOMMENTS:
                leftrightclicked(x, y);

                break;

            case STATE_ERROR:
                leftrightclicked(x, y);
                break;

            case STATE_SNAP_LOADING:
                leftrightclicked(x, y);
                break;

            case STATE_STOP:
                leftrightclicked(x, y);

                break;

            case STATE_HELP:
                if (x > 0 && x < screenWidth && y > 0 && y < screenHeight) {
                    leftrightclicked(x, y);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Carries out the action of the control under the release point; most branches clear the
     * pressed flag and then change screens or start a request through switchUrl.
     */
    protected void pointerReleased(int x, int y) {

        switch (currentState) {

            // Next, Back and the centre Login button are each tested; Next and Login both either
            // open registration when the store is empty or log in with record 1.
            case STATE_START:
                if ((x > startNextX && x < startNextX + button.getWidth())
                        && (y > startNextY && y < startNextY + button.getHeight())) {
                    try {
                        nextClick = false;
                        if (setindex.getNumRecords() == 0) {
                            username();
                        } else {
                            byte[] b = setindex.getRecord(1);
                            userId = new String(b, 0, b.length);
                            switchUrl(STATE_LOGIN, "");
                        }
                    } catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                    } catch (InvalidRecordIDException ex) {
                        ex.printStackTrace();
                    } catch (RecordStoreException ex) {
                        ex.printStackTrace();
                    }
                }
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    currentState = STATE_ALERT;
                }
                // Only the nested catches can handle the getRecord failures here; the outer catch
                // is for getNumRecords.
                if ((x > (screenWidth - myprobutton.getWidth()) / 2 && x < myprobutton.getWidth() + (screenWidth - myprobutton.getWidth()) / 2)
                        && (y > (screenHeight - myprobutton.getHeight()) / 2 && y < myprobutton.getHeight() + (screenHeight - myprobutton.getHeight()) / 2)) {
                    middleClick = false;
                    try {
                        if (setindex.getNumRecords() == 0) {
                            username();
                        } else {
                            try {
                                byte[] b = setindex.getRecord(1);
                                userId = new String(b, 0, b.length);
                            } catch (RecordStoreNotOpenException ex) {
                                ex.printStackTrace();
                            } catch (InvalidRecordIDException ex) {
                                ex.printStackTrace();
                            } catch (RecordStoreException ex) {
                                ex.printStackTrace();
                            }
                            switchUrl(STATE_LOGIN, "");
                        }
                    } catch (RecordStoreNotOpenException ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            // Back while loading cancels the same way as the left soft key in keyReleased.
            case STATE_LOADING:
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    connecting = false;
                    CC.quit = true;
                    tc.callPromotion(mid, tc);
                }
                break;

            // All pressed flags are cleared first, so the highlight goes away even when the
            // release lands off any button.
            case STATE_MYPROFILE:
                myproClick1 = false;
                myproClick2 = false;
                myproClick3 = false;
                shareClick = false;
                feedClick = false;
                NewClick = false;
                popClick = false;
                myproClick = false;
                imageClick = false;
                if (!galleryback) {
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY1 && y < myproY1 + myprobutton.getHeight()) {
                        // reset clears the paging state and the mypics flag, so it has to run
                        // before mypics is set true again for the my-photos request.
                        reset();
                        mypics = true;
                        switchUrl(STATE_MYPICS, "");
                    }
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY2 && y < myproY2 + myprobutton.getHeight() + 10) {
                        photochange = true;
                        currentState = STATE_CHANGEPIC;
                    }
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY3 && y < myproY3 + myprobutton.getHeight() + 20) {
                        profileopened = true;
                        currentState = STATE_ALERT;
                    }
                    if (x > gapX && x < gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        photochange = false;
                        currentState = STATE_SHARE;
                    }
                    if (x > share.getWidth() + gapX && x < share.getWidth() + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        reset();
                        othersfeeds = false;
                        switchUrl(STATE_FEEDS, "");
                    }
                    if (x > share.getWidth() * 2 + gapX && x < share.getWidth() * 2 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        reset();
                        switchUrl(STATE_NEWEST, "");
                    }
                    if (x > share.getWidth() * 3 + gapX && x < share.getWidth() * 3 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        reset();
                        switchUrl(STATE_POPULAR, "");
                    }
                    // The Profile icon reloads the logged-in profile through a fresh login
                    // request.
                    if (x > share.getWidth() * 4 + gapX && x < share.getWidth() * 4 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
                        reset();
                        switchUrl(STATE_LOGIN, "");
                    }
                }
                // Cleared at the end, whether or not this release was ignored.
                galleryback = false;
                break;

            case STATE_CHANGEPIC:
                if ((x > startNextX && x < startNextX + button.getWidth())
                        && (y > startNextY && y < startNextY + button.getHeight())) {
                    nextClick = false;
                    currentState = STATE_SHARE;
                }
                if ((x > startBackX && x < startBackX + button.getWidth())
                        && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    currentState = STATE_MYPROFILE;
                }
                if ((x > (screenWidth - myprobutton.getWidth()) / 2 && x < myprobutton.getWidth() + (screenWidth - myprobutton.getWidth()) / 2)
                        && (y > (screenHeight - myprobutton.getHeight()) / 2 && y < myprobutton.getHeight() + (screenHeight - myprobutton.getHeight()) / 2)) {
                    middleClick = false;
                    currentState = STATE_SHARE;
                }
                break;

            case STATE_ALERT:
                if ((x > startNextX && x < startNextX + button.getWidth())
                        && (y > startNextY && y < startNextY + button.getHeight())) {
                    nextClick = false;
                    tc.callPromotion(mid, tc);
                }
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    if (!profileopened) {
                        currentState = STATE_START;
                    } else {
                        currentState = STATE_MYPROFILE;
                    }
                }
                break;

            case STATE_SHARE:
                if ((x > startBackX && x < startBackX + button.getWidth())
                        && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    currentState = STATE_MYPROFILE;
                }
                if ((x > (screenWidth - myprobutton.getWidth()) / 2 && x < (screenWidth - myprobutton.getWidth()) / 2 + myprobutton.getWidth()) && (y > (screenHeight - myprobutton.getHeight()) / 2 - screenHeight / 10 && y < (screenHeight - myprobutton.getHeight()) / 2 - screenHeight / 10 + myprobutton.getHeight())) {
                    cameraClick = false;
                    camera.StartPlayer();
                    Display.getDisplay(mid).setCurrent(camera);

                }
                if ((x > (screenWidth - myprobutton.getWidth()) / 2 && x < (screenWidth - myprobutton.getWidth()) / 2 + myprobutton.getWidth()) && (y > (screenHeight - myprobutton.getHeight()) / 2 + screenHeight / 10 && y < (screenHeight - myprobutton.getHeight()) / 2 + screenHeight / 10 + myprobutton.getHeight())) {
                    GalleryClick = false;
                    Display.getDisplay(mid).setCurrent(G);
                    G.path = null;
                    G.showFiles();
                }
                break;

            case STATE_NODATA:
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    currentState = STATE_MYPROFILE;
                }
                break;

            // Order matters here: mainmenureleased may already have started a new request, and the
            // thumbnail and paging checks still run against the old list positions.
            case STATE_SHOWFEEDS:
                mainmenureleased(x, y);
                // INDEX comes from the preceding press; a hit opens the photo, marking the feeds
                // arrays in currentENLARGE and recording this screen for Back.
                if (INDEX >= 0) {

                    lastState = STATE_SHOWFEEDS;
                    currentENLARGE = STATE_CALLFEEDENLARGEDATA;
                    switchUrl(STATE_ENLARGE, "");
                    imageClick = true;
                }
                if (pages > 1 && remaining != 0) {
                    if ((x > startNextX && x < startNextX + button.getWidth())) {
                        if ((y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight())) {

                            System.out.println("...................................next released" + imageindex + ",,," + limit);
                            // Moves the window one page on and downloads the next batch. With 10
                            // items, after page 1 limit is 8, so the window becomes 4..8 and
                            // images 4 to 7 are fetched; on page 3 the window is 8..10.
                            Istart = Istart + 4;
                            Iend = limit;
                            switchUrl(STATE_CALLFEEDSIMAGES, "");

                            nextupClick = false;

                            System.out.println("append" + Istart + "," + Iend);

                            pagenumber = pagenumber + 1;
                        }
                    }

                }
                if (Istart != 0) {
                    if (x > startBackX && x < startBackX + button.getWidth()) {
                        if (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight()) {
                            System.out.println(".................................................back released");
                            // The previous page is [Istart-4, Istart), because Iend - (Iend -
                            // Istart) is just Istart. From window 8..10 this gives 4..8.
                            Inewstart = Istart - 4;
                            Inewend = Iend - (Iend - Istart);
                            System.out.println("" + "Inewstart=" + Inewstart + "" + "Inewend=" + Inewend);
                            Istart = Inewstart;
                            Iend = Inewend;
                            previousstate = STATE_SHOWFEEDS;
                            // Earlier pages are already downloaded, so no request is made; the
                            // fetched-images screen redraws them and previousstate keeps the
                            // source list.
                            currentState = STATE_SHOWFETCHEDIMAGES;
                            backupClick = false;
                            pagenumber = pagenumber - 1;
                        }
                    }
                }
                break;

            case STATE_SHOWNEWEST:
                mainmenureleased(x, y);
                if (INDEX >= 0) {
                    lastState = STATE_SHOWNEWEST;
                    currentENLARGE = STATE_CALLNEWENLARGEDATA;
                    switchUrl(STATE_ENLARGE, "");


                    imageClick = true;

                }
                if (pages > 1 && remaining != 0) {
                    if (x > startNextX && x < startNextX + button.getWidth()) {
                        if (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight()) {

                            System.out.println("...................................next released" + imageindex + ",,," + limit);
                            Istart = Istart + 4;
                            Iend = limit;
                            switchUrl(STATE_CALLNEWIMAGES, "");

                            nextupClick = false;

                            System.out.println("append" + Istart + "," + Iend);

                            pagenumber = pagenumber + 1;
                        }
                    }

                }
                if (Istart != 0) {
                    if (x > startBackX && x < startBackX + button.getWidth()) {
                        if (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight()) {
                            System.out.println(".................................................back released");
                            Inewstart = Istart - 4;
                            Inewend = Iend - (Iend - Istart);
                            System.out.println("" + "Inewstart=" + Inewstart + "" + "Inewend=" + Inewend);
                            Istart = Inewstart;
                            Iend = Inewend;
                            previousstate = STATE_SHOWNEWEST;
                            currentState = STATE_SHOWFETCHEDIMAGES;
                            backupClick = false;
                            pagenumber = pagenumber - 1;
                        }
                    }



                }
                break;

            case STATE_SHOWFETCHEDIMAGES:
                mainmenureleased(x, y);
                if (INDEX >= 0) {
                    // Opens the photo with the arrays of the list the fetched screen was reached
                    // from, and records this screen for the full-size Back button.
                    switch (previousstate) {
                        case STATE_SHOWFEEDS:
                            lastState = STATE_SHOWFETCHEDIMAGES;
                            currentENLARGE = STATE_CALLFEEDENLARGEDATA;
                            switchUrl(STATE_ENLARGE, "");
                            imageClick = true;
                            break;
                        case STATE_SHOWNEWEST:
                            lastState = STATE_SHOWFETCHEDIMAGES;
                            currentENLARGE = STATE_CALLNEWENLARGEDATA;
                            switchUrl(STATE_ENLARGE, "");
                            imageClick = true;
                            break;
                        case STATE_SHOWPOPULAR:
                            lastState = STATE_SHOWFETCHEDIMAGES;
                            currentENLARGE = STATE_CALLPOPENLARGEDATA;
                            switchUrl(STATE_ENLARGE, "");
                            imageClick = true;
                            break;
                        case STATE_SHOWMYPHOTOS:
                            lastState = STATE_SHOWFETCHEDIMAGES;
                            currentENLARGE = STATE_CALLMYENLARGEDATA;
                            switchUrl(STATE_ENLARGE, "");
                            imageClick = true;
                            break;
                        default:
                            break;
                    }
                }
                if (pages > 1 && pagenumber != pages) {
                    if (x > startNextX && x < startNextX + button.getWidth()) {
                        if (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight()) {
                            // Moves one page forward through downloaded thumbnails and caps the
                            // end at limit. With limit 10, window 4..8 becomes 8..12, capped to
                            // 8..10.
                            pagenumber = pagenumber + 1;
                            nextupClick = false;
                            Inewstart = Inewstart + 4;
                            Inewend = Inewend + 4;
                            if (limit <= Inewend) {
                                Inewend = limit;
                                System.out.println("inside=" + limit);
                            }
                            Istart = Inewstart;
                            Iend = Inewend;
                            System.out.println("pagenum=" + pagenumber + "" + "Inewstart=" + Inewstart + "" + "Iend=" + Inewend);
                        }
                    }
                }

                // Same previous-page arithmetic as the list screens, computed from Istart/Iend,
                // which the lines above keep equal to Inewstart/Inewend.
                if ((Inewstart != 0)) {

                    if ((x > startBackX && x < startBackX + button.getWidth())
                            && (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight())) {
                        System.out.println("" + "fffftttIstart=" + Istart + "" + "Iend=" + Iend);
                        Inewstart = Istart - 4;
                        Inewend = Iend - (Iend - Istart);
                        System.out.println("" + "ffffInewstart=" + Inewstart + "" + "Iend=" + Inewend);
                        pagenumber--;
                        Istart = Inewstart;
                        Iend = Inewend;
                        backupClick = false;
                        currentState = STATE_SHOWFETCHEDIMAGES;
                    }
                }
                break;

            case STATE_SHOWPOPULAR:
                mainmenureleased(x, y);
                if (INDEX >= 0) {
                    lastState = STATE_SHOWPOPULAR;
                    currentENLARGE = STATE_CALLPOPENLARGEDATA;
                    switchUrl(STATE_ENLARGE, "");
                    imageClick = true;
                }
                if (pages > 1 && remaining != 0) {
                    if (x > startNextX && x < startNextX + button.getWidth()) {
                        if (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight()) {

                            Istart = Istart + 4;
                            Iend = limit;
                            switchUrl(STATE_CALLPOPIMAGES, "");
                            System.out.println("append" + Istart + "," + Iend);
                            pagenumber = pagenumber + 1;
                        }
                    }

                }
                if (Istart != 0) {
                    if (x > startBackX && x < startBackX + button.getWidth()) {
                        if (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight()) {
                            System.out.println(".................................................back released");
                            Inewstart = Istart - 4;
                            Inewend = Iend - (Iend - Istart);
                            System.out.println("" + "Inewstart=" + Inewstart + "" + "Inewend=" + Inewend);
                            Istart = Inewstart;
                            Iend = Inewend;
                            previousstate = STATE_SHOWPOPULAR;
                            currentState = STATE_SHOWFETCHEDIMAGES;
                            backupClick = false;
                            pagenumber = pagenumber - 1;
                        }
                    }
                }
                break;

            case STATE_SHOWMYPHOTOS:
                mainmenureleased(x, y);
                if (INDEX >= 0) {
                    lastState = STATE_SHOWMYPHOTOS;
                    currentENLARGE = STATE_CALLMYENLARGEDATA;
                    switchUrl(STATE_ENLARGE, "");
                    imageClick = true;
                }
                if (pages > 1 && remaining != 0) {
                    if (x > startNextX && x < startNextX + button.getWidth()) {
                        if (y > startNextY - Bottombar.getHeight() - 10 && y < startNextY - Bottombar.getHeight() - 10 + button.getHeight()) {
                            Istart = Istart + 4;
                            Iend = limit;
                            switchUrl(STATE_CALLMYIMAGES, "");
                            System.out.println("append" + Istart + "," + Iend);
                            pagenumber = pagenumber + 1;
                        }
                    }

                }
                if (Istart != 0) {
                    if (x > startBackX && x < startBackX + button.getWidth()) {
                        if (y > startBackY - Bottombar.getHeight() - 10 && y < startBackY - Bottombar.getHeight() - 10 + button.getHeight()) {
                            System.out.println(".................................................back released");
                            Inewstart = Istart - 4;
                            Inewend = Iend - (Iend - Istart);
                            System.out.println("" + "Inewstart=" + Inewstart + "" + "Inewend=" + Inewend);
                            Istart = Inewstart;
                            Iend = Inewend;
                            previousstate = STATE_SHOWMYPHOTOS;
                            currentState = STATE_SHOWFETCHEDIMAGES;
                            backupClick = false;
                            pagenumber = pagenumber - 1;
                        }
                    }
                }

                break;

            // Like, Back, Comments and the profile-or-delete button are each tested. The like
            // request clears followaction so that the popup's Back returns to this photo.
            case STATE_FULLSIZEIMAGESCREEN:

                if ((x > (screenWidth - button.getWidth()) / 2 & x < ((screenWidth - button.getWidth()) / 2) + button.getWidth())
                        && ((y > startNextY) && (y < startNextY + button.getHeight()))) {
                    likeClick = false;
                    followaction = false;
                    switchUrl(STATE_LIKE, "");
                }
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    currentState = lastState;
                }
                if ((x > startNextX && x < startNextX + button.getWidth()) && (y > startNextY && y < startNextY + button.getHeight())) {
                    nextClick = false;
                    switchUrl(STATE_COMMENTS, "");
                }
                // From my photos this button deletes the photo; from other lists it opens the
                // owner's profile.
                if ((x > startNextX - 10 & x < ((startNextX - 10) + button.getWidth()))
                        && ((y > startNextY - Bottombar.getHeight()) && (y < startNextY - Bottombar.getHeight() + button.getHeight()))) {
                    profileClick = false;
                    if (!mypics) {
                        switchUrl(STATE_OTHERSPROF, "");
                    } else {
                        switchUrl(STATE_DELETE, "");
                    }
                }
                break;

            case STATE_POPUP:
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;

                    if (followaction) {
                        currentState = STATE_SHOWOTHERPROF;
                    } else if (mypics) {
                        currentState = STATE_MYPROFILE;
                    } else {
                        currentState = STATE_FULLSIZEIMAGESCREEN;
                    }
                }
                break;

            // The first side button loads this user's feeds; reset keeps INDEX and currentENLARGE,
            // which switchUrl needs to find the user id.
            case STATE_SHOWOTHERPROF:
                myproClick1 = false;
                myproClick2 = false;
                mainmenureleased(x, y);

                if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY1 && y < myproY1 + myprobutton.getHeight()) {
                    reset();
                    othersfeeds = true;
                    switchUrl(STATE_FEEDS, "");
                }
                // fl 0 sends a follow and fl 1 an unfollow; followaction makes the resulting popup
                // return here.
                if (fl < 2) {
                    if (x > screenWidth / 2 && x < screenWidth / 2 + myprobutton.getWidth() && y > myproY2 && y < myproY2 + myprobutton.getHeight() + 10) {
                        followaction = true;

                        if (fl == 0) {
                            switchUrl(STATE_FOLLOW, "");
                        } else {
                            if (fl == 1) {
                                switchUrl(STATE_UNFOLLOW, "");
                            }
                        }
                    }
                }
                break;

            // Next opens the comment entry form; Back returns to the photo.
            case STATE_SHOWCOMMENTS:
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    currentState = STATE_FULLSIZEIMAGESCREEN;
                }
                if ((x > startNextX && x < startNextX + button.getWidth()) && (y > startNextY && y < startNextY + button.getHeight())) {
                    nextClick = false;
                    Addcomment();
                }
                break;

            case STATE_ERROR:
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    tc.callPromotion(mid, tc);
                }
                break;

            case STATE_SNAP_LOADING:
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    currentState = STATE_MYPROFILE;
                }
                break;

            case STATE_STOP:
                if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
                    backClick = false;
                    gotexp = false;
                    currentState = STATE_MYPROFILE;
                }
                break;

            case STATE_HELP:
                if ((x > startNextX && x < startNextX + button.getWidth())
                        && (y > startNextY && y < startNextY + button.getHeight())) {
                    nextClick = false;
                    currentState = STATE_START;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws the whole screen for currentState on every repaint from run. Several screens draw
     * their content first and then the title bar over its top, and button labels are slices of the
     * strip image centred on each button.
     */
    protected void paint(Graphics g) {

        switch (currentState) {

            case STATE_LOGO:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logo, (screenWidth - logo.getWidth()) / 2, (screenHeight - logo.getHeight()) / 2, 0);
                break;

            // The logo is released here because run enters STATE_SPLASH only after STATE_LOGO, and
            // no shown code sets STATE_LOGO again.
            case STATE_SPLASH:
                logo = null;
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(splashImage, 0, 0, 0);
                break;

            // Likewise, the splash image is released once the start screen is reached; the splash
            // state is only entered from the logo state.
            case STATE_START:
                splashImage = null;
                g.setColor(52, 98, 130);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawtitle(g);
                g.setColor(255, 255, 255);
                Font f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(f);
                if (!middleClick) {
                    g.drawImage(myprobutton, (screenWidth - myprobutton.getWidth()) / 2,
                            (screenHeight - myprobutton.getHeight()) / 2, 0);
                } else {
                    g.drawImage(myprobuttonpress, (screenWidth - myprobutton.getWidth()) / 2,
                            (screenHeight - myprobutton.getHeight()) / 2, 0);
                }
                String st = "Login";
                g.drawString(st, (screenWidth - AF.stringWidth(st, 1)) / 2,
                        (screenHeight - myprobutton.getHeight()) / 2 + 4, 0);
                drawsmallbottombar(g);
                drawNextbutton(g);
                // Slice of strip at a fixed offset and width, centred on the button by (button
                // width - slice width) / 2 and placed 2 pixels lower than the button top.
                g.drawRegion(strip, 66, 0, 19, strip.getHeight(), 0,
                        startNextX + (button.getWidth() - 19) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                drawBackbutton(g);
                g.drawRegion(strip, 88, 0, 18, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 18) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);

                break;

            // Drawn whenever connecting is set, because run forces this state on each tick.
            case STATE_LOADING:
                drawtitle(g);
                drawloadingimage(g);
                drawsmallbottombar(g);

                drawBackbutton(g);
                g.drawRegion(strip, 149, 0, 13, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 13) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                break;

            case STATE_MYPROFILE:
                drawbackground(g);
                drawtitle(g);
                g.setColor(255, 255, 255);
                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                String sss = "My Profile";
                g.drawString(sss, (screenWidth - AF.stringWidth(sss, 1)) / 2 - 2, 5, 0);

                drawbottombar(g);
                drawsidebutton(g);
                drawbottombuttons(g);
                // The hand is centred on a button-sized box at myproX/myproY, so the cursor
                // coordinates are button corners rather than hand corners.
                if (touch) {
                    g.drawImage(hand, myproX + (myprobutton.getWidth() - hand.getWidth()) / 2,
                            myproY + 5 + (myprobutton.getHeight() - hand.getHeight()) / 2, 0);
                }
                break;

            case STATE_CHANGEPIC:
                g.setColor(52, 98, 130);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawtitle(g);
                g.setColor(255, 255, 255);
                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                sss = "Edit Profile";
                g.drawString(sss, (screenWidth - AF.stringWidth(sss, 1)) / 2 - 2, 5, 0);
                if (!middleClick) {
                    g.drawImage(myprobutton, (screenWidth - myprobutton.getWidth()) / 2,
                            (screenHeight - myprobutton.getHeight()) / 2, 0);
                } else {
                    g.drawImage(myprobuttonpress, (screenWidth - myprobutton.getWidth()) / 2,
                            (screenHeight - myprobutton.getHeight()) / 2, 0);
                }
                g.drawString("Change Pic", (screenWidth - AF.stringWidth("Change Pic", 1)) / 2,
                        (screenHeight - myprobutton.getHeight()) / 2 + 10, 0);
                drawsmallbottombar(g);
                drawNextbutton(g);
                g.drawRegion(strip, 85, 0, 27, strip.getHeight(), 0,
                        startNextX + (button.getWidth() - 27) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                drawBackbutton(g);
                g.drawRegion(strip, 115, 0, 26, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 26) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                break;

            case STATE_ALERT:
                drawAlert(g);
                drawtitle(g);
                drawsmallbottombar(g);
                drawNextbutton(g);
                g.drawRegion(strip, 147, 0, 16, strip.getHeight(), 0,
                        startNextX + (button.getWidth() - 16) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                drawBackbutton(g);
                g.drawRegion(strip, 109, 0, 16, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 20) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                break;

            case STATE_SHARE:
                drawsharescreen(g);
                drawtitle(g);
                g.setColor(255, 255, 255);
                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                sss = "Share";
                g.drawString(sss, (screenWidth - AF.stringWidth(sss, 1)) / 2, 5, 0);
                drawsmallbottombar(g);

                // On the share screen the hand is drawn whether or not touch is set.
                g.drawImage(hand, shareX, shareY, 0);
                if (touch) {
                    drawNextbutton(g);
                    g.drawRegion(strip, 66, 0, 19, strip.getHeight(), 0,
                            startNextX + (button.getWidth() - 19) / 2,
                            startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                }
                drawBackbutton(g);
                g.drawRegion(strip, 88, 0, 18, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 18) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                break;

            case STATE_NODATA:
                drawNodata(g);
                drawtitle(g);
                drawsmallbottombar(g);

                drawBackbutton(g);
                g.drawRegion(strip, 109, 0, 16, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 20) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                break;

            case STATE_SHOWFEEDS:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawtitle(g);
                // fillbox runs before the thumbnails are drawn, so its border marks the cell of
                // the last tapped item under the images.
                fillbox(imageClick, g);
                appendfeedsimages(g, Istart, Iend);
                if (pages > 1 && remaining != 0) {
                    drawUPNextbutton(g);
                }
                if ((Istart != 0)) {
                    drawUPBackbutton(g);
                }
                drawbottombar(g);
                drawbottombuttons(g);
                if (touch) {
                    g.drawImage(hand, (feedx), (feedy), 0);
                }

                break;

            case STATE_SHOWNEWEST:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawtitle(g);
                g.setColor(255, 255, 255);
                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                sss = "Newest";
                g.drawString(sss, (screenWidth - AF.stringWidth(sss, 1)) / 2, 5, 0);
                fillbox(imageClick, g);
                appendnewestimages(g, Istart, Iend);
                if (pages > 1 && remaining != 0) {
                    drawUPNextbutton(g);
                }
                if ((Istart != 0)) {
                    drawUPBackbutton(g);
                }
                drawbottombar(g);
                drawbottombuttons(g);
                break;

            case STATE_SHOWFETCHEDIMAGES:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawtitle(g);
                fillbox(imageClick, g);
                // appendanyreceivedimage sets tt from previousstate, so it has to run before the
                // title string on the next lines is drawn.
                appendanyreceivedimage(g, previousstate, Inewstart, Inewend);
                g.setColor(255, 255, 255);
                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                g.drawString(this.tt, (screenWidth - AF.stringWidth(this.tt, 1)) / 2, 5, 0);
                if (pages > 1 && pagenumber != pages) {
                    drawUPNextbutton(g);
                }
                if ((Inewstart != 0)) {
                    drawUPBackbutton(g);
                }

                drawbottombar(g);
                drawbottombuttons(g);
                break;

            case STATE_SHOWPOPULAR:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawtitle(g);
                g.setColor(255, 255, 255);
                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                sss = "Popular";
                g.drawString(sss, (screenWidth - AF.stringWidth(sss, 1)) / 2, 5, 0);
                fillbox(imageClick, g);
                appendpopularimages(g, Istart, Iend);
                if (pages > 1 && remaining != 0) {
                    drawUPNextbutton(g);
                }
                if ((Istart != 0)) {
                    drawUPBackbutton(g);
                }
                drawbottombar(g);
                drawbottombuttons(g);
                break;

            case STATE_SHOWMYPHOTOS:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawtitle(g);
                g.setColor(255, 255, 255);
                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                sss = "My Photos";
                g.drawString(sss, (screenWidth - AF.stringWidth(sss, 1)) / 2, 5, 0);
                fillbox(imageClick, g);
                appendmyimages(g, Istart, Iend);
                if (pages > 1 && remaining != 0) {
                    drawUPNextbutton(g);
                }
                if ((Istart != 0)) {
                    drawUPBackbutton(g);
                }
                drawbottombar(g);
                drawbottombuttons(g);
                break;

            case STATE_FULLSIZEIMAGESCREEN:
                g.setColor(255, 255, 255);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawFullimage(g);
                // Chooses between the owner's name button and the delete button, matching the
                // branch in pointerReleased.
                if (!mypics) {
                    drawprofileopenbutton(g);
                } else {
                    drawdeletepicbutton(g);
                }
                drawsmallbottombar(g);

                drawBackbutton(g);
                drawLikebutton(g);

                drawcommentbutton(g);
                g.drawRegion(strip, 115, 0, 26, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 26) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                // The full-size screen always draws the hand at fullx/fully, which the arrow keys
                // move between two buttons.
                g.drawImage(hand, fullx, fully, 0);
                break;

            case STATE_POPUP:

                drawpopup(g, popup);
                drawtitle(g);
                drawsmallbottombar(g);

                drawBackbutton(g);
                g.drawRegion(strip, 109, 0, 16, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 20) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                break;

            case STATE_SHOWOTHERPROF:
                drawotherprofbackground(g);
                drawothertitle(g);
                drawbottombar(g);
                drawotherprofsidebutton(g);
                drawbottombuttons(g);
                // Cleared while painting so that a grid highlight does not carry over when a list
                // screen is shown again.
                imageClick = false;
                if (touch) {
                    g.drawImage(hand, myproX + (myprobutton.getWidth() - hand.getWidth()) / 2,
                            myproY + 5 + (myprobutton.getHeight() - hand.getHeight()) / 2, 0);
                }
                break;

            // The font is set before the comment list is drawn, so the wrapped text uses the small
            // bold system font.
            case STATE_SHOWCOMMENTS:

                f = Font.getFont(Font.FACE_SYSTEM,
                        Font.STYLE_BOLD, Font.SIZE_SMALL);
                g.setFont(f);
                drawshowcommentsscreen(g);
                drawtitle(g);
                g.setColor(255, 255, 255);
                g.drawString("Comments", (screenWidth - AF.stringWidth("Comments", 1)) / 2, 5, 0);
                drawsmallbottombar(g);
                drawBackbutton(g);
                g.drawRegion(strip, 175, 0, 35, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 35) / 2,
                        (screenHeight - strip.getHeight()), 0);
                drawcommentbutton(g);
                break;

            case STATE_ERROR:
                drawerror(g);
                drawtitle(g);
                drawsmallbottombar(g);
                drawBackbutton(g);
                g.drawRegion(strip, 149, 0, 13, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 13) / 2,
                        (screenHeight - strip.getHeight()), 0);
                break;

            case STATE_SNAP_LOADING:
                drawtitle(g);
                drawloading1image(g);
                drawsmallbottombar(g);

                drawBackbutton(g);
                g.drawRegion(strip, 109, 0, 16, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 20) / 2,
                        (screenHeight - strip.getHeight()), 0);

                break;

            case STATE_STOP:
                drawstop(g);
                drawtitle(g);
                drawsmallbottombar(g);
                drawBackbutton(g);
                g.drawRegion(strip, 109, 0, 16, strip.getHeight(), 0,
                        startBackX + (button.getWidth() - 20) / 2,
                        (screenHeight - strip.getHeight()), 0);
                break;

            case STATE_HELP:
                g.setColor(52, 98, 130);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(help, (screenWidth - help.getWidth()) / 2, (screenHeight - help.getHeight()) / 2, 0);
                drawsmallbottombar(g);
                drawNextbutton(g);
                g.drawRegion(strip, 66, 0, 19, strip.getHeight(), 0,
                        startNextX + (button.getWidth() - 19) / 2,
                        startNextY + 2 + (button.getHeight() - strip.getHeight()) / 2, 0);
                break;
        }
    }

    /**
     * Nearest-neighbour scaling: for each target pixel a 1x1 clip is set and the whole source is
     * drawn offset so that source pixel (dx, dy) lands on (x, y). This costs width*height draw
     * calls, for example 6400 for an 80x80 thumbnail.
     */
    private Image rescaleImage(Image image, int width, int height) {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();

        Image newImage = Image.createImage(width, height);
        Graphics g = newImage.getGraphics();

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                g.setClip(x, y, 1, 1);
                // Example: scaling a 160-wide source to 80, target x = 10 gives dx = 20, so the
                // source is drawn at x = -10 and its pixel 20 shows through the clip.
                int dx = x * sourceWidth / width;
                int dy = y * sourceHeight / height;
                g.drawImage(image, x - dx, y - dy, Graphics.LEFT | Graphics.TOP);
            }
        }

        // Returns an immutable copy of the mutable drawing buffer.
        return Image.createImage(newImage);
    }

    private void drawtitle(Graphics g) {
        g.drawImage(title, 0, 0, 0);
    }

    private void drawbottombar(Graphics g) {
        g.drawImage(Bottombar, 0, screenHeight - Bottombar.getHeight(), 0);
    }

    private void drawsmallbottombar(Graphics g) {
        g.drawImage(Bottombar1, 0, screenHeight - Bottombar1.getHeight(), 0);
    }

    /**
     * Draws the top half in blue over a light background, framing the 60x60 profile picture in
     * white with a black border and placing the user name below it.
     */
    private void drawbackground(Graphics g) {

        g.setColor(187, 209, 220);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(29, 120, 187);
        g.fillRect(0, 0, screenWidth, screenHeight / 3 + 50);

        /***********Drawing of Profile Pic**********/
        g.setColor(255, 255, 255);
        g.fillRect(proimgX, proimgY + 5, profileimage.getWidth() + 10,
                profileimage.getHeight() + 10);
        g.setColor(0, 0, 0);
        g.drawRect(proimgX, proimgY + 5, profileimage.getWidth() + 10,
                profileimage.getHeight() + 10);
        g.drawImage(profileimage, proimgX + 5, proimgY + 9, 0);
        // Centres the name within the span from 0 to the frame's right edge: with the frame ending
        // at 75 and a 41-wide name, x = 17.
        stringwidth = AF.stringWidth(myusername, 0);
        AF.drawString(g, myusername, ((proimgX + profileimage.getWidth() + 10) - stringwidth) / 2, proimgY + profileimage.getHeight() + 15, 0, 0);

    }

    private void drawNextbutton(Graphics g) {
        if (nextClick) {
            g.drawImage(buttonpress, startNextX, startNextY, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(button, startNextX, startNextY, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Raised paging button, drawn one bottom-bar height plus 10 pixels above the normal Next
     * position; its label slice sits 2 pixels lower than the button top.
     */
    private void drawUPNextbutton(Graphics g) {
        if (nextupClick) {
            g.drawImage(buttonpress, startNextX, (startNextY - Bottombar.getHeight() - 10), Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(button, startNextX, (startNextY - Bottombar.getHeight() - 10), Graphics.LEFT | Graphics.TOP);
        }
        g.drawRegion(strip, 85, 0, 27, strip.getHeight(), 0,
                startNextX + (button.getWidth() - 27) / 2,
                (startNextY - Bottombar.getHeight() - 8) + (button.getHeight() - strip.getHeight()) / 2, 0);
    }

    public void drawBackbutton(Graphics g) {
        if (backClick) {
            g.drawImage(buttonpress, startBackX, startBackY, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(button, startBackX, startBackY, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Three frames of the loading icon move right with loadx at different rates, so they spread
     * apart: at loadx = 120 they are drawn at x 150, 160 and 180.
     */
    private void drawloadingimage(Graphics g) {
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        stringwidth = AF.stringWidth(wait, 1);
        g.setColor(255, 255, 255);
        Font f = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        g.drawString(wait, (screenWidth >> 1), (screenHeight / 2) - 10, Graphics.BASELINE | Graphics.HCENTER);

        if (loadx % 2 == 0) {
            g.drawImage(loadicon[2], loadx + loadx / 4, screenHeight / 2 + 10, 0);
            g.drawImage(loadicon[1], loadx + loadx / 3, screenHeight / 2 + 10, 0);
            g.drawImage(loadicon[0], loadx + loadx / 2, screenHeight / 2 + 10, 0);
        }
    }

    /**
     * Animation and state loop: forces the loading screen while connecting, holds the logo for 800
     * ms before the splash, and repaints about every 30 ms until appEnd.
     */
    public void run() {

        while (!appEnd) {
            // the answer's handler ends connecting and sets the next screen under the same lock,
            // so the loading screen never overwrites that screen
            synchronized (this) {
            if (connecting) {
                currentState = STATE_LOADING;
                // loadx wraps to 0 one step after passing the screen width: 240 becomes 242, and
                // the next tick resets it.
                if (loadx > screenWidth) {
                    loadx = 0;
                } else {
                    loadx += 2;
                }
            }
            }

            if (currentState == STATE_LOGO) {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                currentState = STATE_SPLASH;
            }
            repaint();
            try {
                Thread.sleep(30);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Comment text from form1, already percent-encoded when the add-comment request uses it.
     */
    String str_commnt = null;
    String user;

    /**
     * Handles both text forms. The comment form returns to the comment list or submits non-empty
     * text; the registration form submits a non-empty name or goes back to the start screen.
     */
    public void commandAction(Command c, Displayable d) {
        if (d == form1) {
            if (c == back) {
                Display.getDisplay(mid).setCurrent(this);
                currentState = STATE_SHOWCOMMENTS;
            }
            if (c == ok) {
                str_commnt = commentbox.getString();
                if (str_commnt.length() > 0) {
                    // Percent is encoded first, so the % signs inserted by the later replacements
                    // are not encoded again. Example: "a b%" becomes "a b%25", then "a%20b%25".
                    str_commnt = replace(" ", "%20", replace("+", "%2B", replace("#", "%23", replace("&", "%26", replace("%", "%25", str_commnt)))));
                    Display.getDisplay(mid).setCurrent(this);
                    switchUrl(STATE_ADDCOMMENT, "");
                }
            }
        }
        if (d == form2) {
            if (c == ok2) {
                user = name.getString();
                // An empty name just returns to the start screen; a non-empty one is encoded and
                // sent for registration, and the canvas is shown again in both cases.
                if (user.length() == 0) {
                    currentState = STATE_START;
                } else {
                    user = replace(" ", "%20", replace("+", "%2B", replace("#", "%23", replace("&", "%26", replace("%", "%25", user)))));
                    System.out.println("user" + user);
                    switchUrl(STATE_REGISTRATION, "");
                }
                Display.getDisplay(mid).setCurrent(this);
            }
            if (c == back2) {
                Display.getDisplay(mid).setCurrent(this);
                currentState = STATE_START;
            }
        }
    }

    // replaces every occurrence of oldStr in inString with newStr
    public static String replace(String oldStr, String newStr, String inString) {
        // With no occurrence, the input string itself is returned without building a buffer.
        int start = inString.indexOf(oldStr);
        if (start == -1) {
            return inString;
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        // Copies the text between matches and appends the replacement each time, searching on from
        // just past the match. Example: replace("%", "%25", "5%x%") gives "5%25x%25".
        while (start != -1) {
            sb.append(inString.substring(from, start));
            sb.append(newStr);
            from = start + oldStr.length();
            start = inString.indexOf(oldStr, from);
        }
        sb.append(inString.substring(from));
        return sb.toString();
    }

    /** The application property that holds the server's address, ending in '?'. */
    static final String SERVER_URL = "Server-URL";

    /**
     * Starts one server request: it sets connecting and the loading screen, then builds the URL
     * for the selected request and passes it with a type number to CC.CreateConnection. The type
     * numbers match the case numbers in fetchparseddata that handle each kind of answer.
     */
    private void switchUrl(int STATE, String surl) {
        String url;

        // Setting these before any request starts means the loading screen shows even if the
        // answer handling begins right away.
        connecting = true;
        currentState = STATE_LOADING;
        // The base address is read from the application properties on every call, and queries are
        // appended straight onto it.
        String baseurl = mid.getAppProperty(SERVER_URL);
        int type;
        switch (STATE) {

            // Rereads record 1 so that the login uses the stored id even when the caller did not
            // set userId.
            case STATE_LOGIN:
                try {
                    byte[] b = setindex.getRecord(1);
                    userId = new String(b, 0, b.length);
                } catch (RecordStoreNotOpenException ex) {
                    ex.printStackTrace();
                } catch (InvalidRecordIDException ex) {
                    ex.printStackTrace();
                } catch (RecordStoreException ex) {
                    ex.printStackTrace();
                }
                url = baseurl + "screentype=2&user_id=" + userId;
                type = 1;
                CC.CreateConnection(url, type);
                break;

            // Uses surl as the full address and only sends a request when surl is not empty.
            case STATE_PROFILEPIC:
                if (surl.length() != 0) {
                    url = surl;
                    type = 2;
                    CC.CreateConnection(url, type);
                }
                break;

            case STATE_FEEDS:
                type = 3;
                // When browsing another user's feeds, the user id comes from the list marked in
                // currentENLARGE at INDEX; the my-photos mark has no branch here.
                if (othersfeeds) {
                    switch (currentENLARGE) {
                        case STATE_CALLFEEDENLARGEDATA:
                            url = baseurl + "screentype=10&user_id=" + fuserid[INDEX];
                            CC.CreateConnection(url, type);
                            break;
                        case STATE_CALLNEWENLARGEDATA:
                            url = baseurl + "screentype=10&user_id=" + nuserid[INDEX];
                            CC.CreateConnection(url, type);
                            break;
                        case STATE_CALLPOPENLARGEDATA:
                            url = baseurl + "screentype=10&user_id=" + puserid[INDEX];
                            CC.CreateConnection(url, type);
                            break;
                        default:
                            break;
                    }
                } else {
                    url = baseurl + "screentype=10&user_id=" + myid;
                    CC.CreateConnection(url, type);
                    System.out.println(";;;;;" + url);
                }
                break;

            case STATE_NEWEST:
                type = 5;
                url = baseurl + "screentype=9";
                CC.CreateConnection(url, type);
                break;

            case STATE_POPULAR:
                type = 7;
                url = baseurl + "screentype=8";
                CC.CreateConnection(url, type);
                break;

            // Requests the thumbnail at imageindex; fetchparseddata advances imageindex and calls
            // back here until the batch is done.
            case STATE_CALLFEEDSIMAGES:
                type = 4;
                CC.CreateConnection(imageurl[imageindex], type);
                break;

            case STATE_CALLNEWIMAGES:
                type = 6;
                System.out.println("current index" + imageindex);
                CC.CreateConnection(imageurl[imageindex], type);
                break;

            case STATE_CALLPOPIMAGES:
                type = 8;
                CC.CreateConnection(imageurl[imageindex], type);
                break;

            case STATE_MYPICS:
                type = 9;
                url = baseurl + "screentype=22&user_id=" + myid;
                CC.CreateConnection(url, type);
                break;

            case STATE_CALLMYIMAGES:
                type = 10;
                System.out.println("............................." + imageurl[imageindex]);
                CC.CreateConnection(imageurl[imageindex], type);
                break;

            case STATE_ENLARGE:
                type = 11;
                // Opening a photo clears liking and addlike, so the new photo shows the server's
                // like count until it is liked.
                liking = false;
                addlike = 0;
                switch (currentENLARGE) {

                    case STATE_CALLFEEDENLARGEDATA:
                        url = baseurl + "screentype=13&user_id=" + fuserid[INDEX] + "&photo_id=" + fphtid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLNEWENLARGEDATA:
                        url = baseurl + "screentype=13&user_id=" + nuserid[INDEX] + "&photo_id=" + nphtid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLPOPENLARGEDATA:
                        url = baseurl + "screentype=13&user_id=" + puserid[INDEX] + "&photo_id=" + pphtid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLMYENLARGEDATA:
                        url = baseurl + "screentype=13&user_id=" + myid + "&photo_id=" + mphtid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    default:
                        break;

                }
                break;

            // The address comes from the enlarge answer, and a request is only sent when it is not
            // empty.
            case LOADFULLPHOTO:
                type = 12;
                if (surl.length() != 0) {
                    url = surl;
                    CC.CreateConnection(url, type);
                }
                break;

            case STATE_LIKE:
                type = 13;
                // liking lets drawpopup add one to the displayed likes when the answer is not a
                // refusal.
                liking = true;
                switch (currentENLARGE) {
                    case STATE_CALLFEEDENLARGEDATA:
                        url = baseurl + "screentype=5" + "&user_id=" + fuserid[INDEX] + "&photo_id=" + fphtid[INDEX] + "&com_user_id=" + myid;
                        CC.CreateConnection(url, type);
                        break;
                    case STATE_CALLMYENLARGEDATA:
                        url = baseurl + "screentype=5" + "&user_id=" + myid + "&photo_id=" + mphtid[INDEX] + "&com_user_id=" + myid;
                        CC.CreateConnection(url, type);
                        break;
                    case STATE_CALLNEWENLARGEDATA:
                        url = baseurl + "screentype=5" + "&user_id=" + nuserid[INDEX] + "&photo_id=" + nphtid[INDEX] + "&com_user_id=" + myid;
                        CC.CreateConnection(url, type);
                        break;
                    case STATE_CALLPOPENLARGEDATA:
                        url = baseurl + "screentype=5" + "&user_id=" + puserid[INDEX] + "&photo_id=" + pphtid[INDEX] + "&com_user_id=" + myid;
                        CC.CreateConnection(url, type);
                        break;
                    default:
                        break;
                }
                break;

            case STATE_OTHERPROFIMAGE:
                type = 15;
                if (surl.length() != 0) {
                    url = surl;
                    CC.CreateConnection(url, type);
                }
                break;

            // Asks for the selected photo owner's profile as seen by the logged-in user; answer
            // type 14 then chains a request for that user's picture.
            case STATE_OTHERSPROF:
                type = 14;
                switch (currentENLARGE) {
                    case STATE_CALLFEEDENLARGEDATA:
                        url = baseurl + "screentype=15" + "&user_id=" + myid + "&com_user_id=" + fuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;
                    case STATE_CALLNEWENLARGEDATA:
                        url = baseurl + "screentype=15" + "&user_id=" + myid + "&com_user_id=" + nuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;
                    case STATE_CALLPOPENLARGEDATA:
                        url = baseurl + "screentype=15" + "&user_id=" + myid + "&com_user_id=" + puserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;
                    default:
                        break;
                }
                break;

            // Follow, unfollow, like, delete and add-comment all use type 13, so each answer
            // appears as a popup message.
            case STATE_FOLLOW:
                type = 13;
                switch (currentENLARGE) {

                    case STATE_CALLFEEDENLARGEDATA:
                        url = baseurl + "screentype=7&actiontype=1&user_id=" + myid + "&follow_id=" + fuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLNEWENLARGEDATA:
                        url = baseurl + "screentype=7&actiontype=1&user_id=" + myid + "&follow_id=" + nuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLPOPENLARGEDATA:
                        url = baseurl + "screentype=7&actiontype=1&user_id=" + myid + "&follow_id=" + puserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    default:
                        break;
                }
                break;

            case STATE_UNFOLLOW:
                type = 13;
                switch (currentENLARGE) {
                    case STATE_CALLFEEDENLARGEDATA:
                        url = baseurl + "screentype=7&actiontype=-1&user_id=" + myid + "&follow_id=" + fuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLNEWENLARGEDATA:
                        url = baseurl + "screentype=7&actiontype=-1&user_id=" + myid + "&follow_id=" + nuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLPOPENLARGEDATA:
                        url = baseurl + "screentype=7&actiontype=-1&user_id=" + myid + "&follow_id=" + puserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;
                    default:
                        break;
                }
                break;

            // Deletes the selected photo of my photos, using phtname from the earlier enlarge
            // answer.
            case STATE_DELETE:
                type = 13;
                url = baseurl + "screentype=12&user_id=" + myid + "&photo_id=" + mphtid[INDEX] + "&photo__url_name=" + phtname;
                CC.CreateConnection(url, type);
                break;

            // Loads the comments of the open photo; for my photos the owner is myid, otherwise it
            // is the list's user id at INDEX.
            case STATE_COMMENTS:
                type = 16;
                switch (currentENLARGE) {
                    case STATE_CALLMYENLARGEDATA:
                        url = baseurl + "screentype=6&actiontype=6&photo_id=" + mphtid[INDEX] + "&user_id=" + myid;
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLFEEDENLARGEDATA:
                        url = baseurl + "screentype=6&actiontype=6&photo_id=" + fphtid[INDEX] + "&user_id=" + fuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLNEWENLARGEDATA:
                        url = baseurl + "screentype=6&actiontype=6&photo_id=" + nphtid[INDEX] + "&user_id=" + nuserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLPOPENLARGEDATA:
                        url = baseurl + "screentype=6&actiontype=6&photo_id=" + pphtid[INDEX] + "&user_id=" + puserid[INDEX];
                        CC.CreateConnection(url, type);
                        break;
                    default:
                        break;
                }
                break;

            // str_commnt was percent-encoded in commandAction before this request is built.
            case STATE_ADDCOMMENT:
                type = 13;
                switch (currentENLARGE) {
                    case STATE_CALLMYENLARGEDATA:
                        url = baseurl + "screentype=6&user_id=" + myid + "&com_user_id=" + myid + "&photo_id=" + mphtid[INDEX] + "&comment=" + str_commnt;
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLFEEDENLARGEDATA:
                        url = baseurl + "screentype=6&user_id=" + fuserid[INDEX] + "&com_user_id=" + myid + "&photo_id=" + fphtid[INDEX] + "&comment=" + str_commnt;
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLNEWENLARGEDATA:
                        url = baseurl + "screentype=6&user_id=" + nuserid[INDEX] + "&com_user_id=" + myid + "&photo_id=" + nphtid[INDEX] + "&comment=" + str_commnt;
                        CC.CreateConnection(url, type);
                        break;

                    case STATE_CALLPOPENLARGEDATA:
                        url = baseurl + "screentype=6&user_id=" + puserid[INDEX] + "&com_user_id=" + myid + "&photo_id=" + pphtid[INDEX] + "&comment=" + str_commnt;
                        CC.CreateConnection(url, type);
                        break;
                    default:
                        break;
                }
                break;

            // user was percent-encoded in commandAction; answer type 17 stores the returned id and
            // logs in.
            case STATE_REGISTRATION:
                type = 17;
                url = baseurl + "screentype=1&user_name=" + user;
                CC.CreateConnection(url, type);
                break;
        }
    }
    /**
     * Number of thumbnails stored so far for the current list, which is also the index of the next
     * one to request.
     */
    int imageindex = 0;

    /**
     * Handles an answer by its type number: it stores parsed fields or the image, then either
     * starts the next request in a chain or clears connecting and picks the screen to show.
     * Synchronized on the lock that run holds while it forces the loading screen, so a screen
     * chosen here is not overwritten on the same tick. Parse exceptions are swallowed, so fields
     * may stay null.
     */
    public synchronized void fetchparseddata(Image img, String response, int fetch) {
        switch (fetch) {
            // Login answer: the profile fields are cleared and reparsed, and myid set here is used
            // by most later requests.
            case 1: // my profile details
                myusername = null;
                myid = null;
                totalfollowing = null;
                mytotalcomments = null;
                likes = null;
                icon_url = null;
                int i = 0;
                try {
                    myusername = P.parseString(response, "user_name");
                    myid = P.parseString(response, "user_id");
                    totalfollow = P.parseString(response, "total_follower");
                    totalfollowing = P.parseString(response, "total_following");
                    mytotalcomments = P.parseString(response, "total_comment");
                    likes = P.parseString(response, "total_like");
                    icon_url = P.parseString(response, "user_pic");
                } catch (Exception ex) {
                }
                // Chains to the profile picture when the answer names one; otherwise shows the
                // error screen with a message.
                if (icon_url.length() > 0) {
                    switchUrl(STATE_PROFILEPIC, icon_url);
                } else {
                    AppExit("No profile picture");
                }
                break;

            // Profile picture: it is scaled to 60x60 for the profile frame, and the profile screen
            // is shown.
            case 2: // profile picture
                try {

                    profileimage = null;
                    profileimage = img;
                    profileimage = rescaleImage(profileimage, 60, 60);
                    connecting = false;
                    currentState = STATE_MYPROFILE;
                } catch (Exception ex) {
                }
                break;

            // Feeds list answer: the item count comes from listofitem, and each item's fields come
            // from keys ending in its index (iconurl0, user_name0 and so on).
            case 3: // feeds list
                try {
                    listlength = P.parseString(response, "listofitem");//totalno of images
                    listlth = Integer.parseInt(listlength);
                } catch (Exception ex) {
                }
                if (listlth > 0) {
                    fuserid = null;
                    flikes = null;
                    fphtid = null;
                    fcommnt = null;
                    datetime = null;
                    feedsusernames = null;
                    imageurl = null;
                    recimages = null;
                    fuserid = new String[listlth];
                    flikes = new String[listlth];
                    fphtid = new String[listlth];
                    fcommnt = new String[listlth];
                    datetime = new String[listlth];
                    feedsusernames = new String[listlth];
                    // imageurl, recimages and datetime are shared by all four lists, so loading
                    // this list replaces the ones the others were using.
                    imageurl = new String[listlth];
                    recimages = new Image[listlth];
                    try {
                        for (i = 0; i < listlth; i++) {
                            imageurl[i] = P.parseString(response, "iconurl" + i);
                            feedsusernames[i] = P.parseString(response, "user_name" + i);
                            fphtid[i] = P.parseString(response, "photo_id" + i);
                            fuserid[i] = P.parseString(response, "user_id" + i);
                            flikes[i] = P.parseString(response, "likes" + i);
                            fcommnt[i] = P.parseString(response, "comment" + i);
                            datetime[i] = P.parseString(response, "datetime" + i);
                        }
                    } catch (Exception ex) {
                    }
                    // The paging state starts over at page 1 with a first download target of 4,
                    // and the grid is laid out before the first thumbnail request because case 4
                    // reads pages.
                    imageindex = 0;
                    limit = 4;
                    Istart = 0;
                    Iend = 4;
                    createGridview(listlth);
                    switchUrl(STATE_CALLFEEDSIMAGES, "");
                } else {
                    // An empty list, or a count that is not above zero, shows the no-data screen
                    // instead.
                    connecting = false;
                    currentState = STATE_NODATA;
                }
                break;

            // Feeds thumbnail answer. On a single page every item is fetched before the grid is
            // shown; for example, with three items, images 0 to 2 are requested and the screen
            // changes after the third.
            case 4:
                if (pages == 1) {

                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);
                    imageindex++;
                    if (imageindex == listlth) {
                        connecting = false;
                        currentState = STATE_SHOWFEEDS;
                    } else {
                        switchUrl(STATE_CALLFEEDSIMAGES, "");
                    }
                } else {
                    // On several pages the chain stops when imageindex reaches limit.
                    // checkremaining then raises limit for the next page: with 10 items, the stop
                    // at 4 sets limit to 8, the stop at 8 sets it to 10, and the stop at 10 leaves
                    // remaining at 0, which hides Next.
                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);

                    imageindex++;
                    if (imageindex == limit) {
                        connecting = false;
                        checkremaining(imageindex, listlth);
                        currentState = STATE_SHOWFEEDS;
                    } else {
                        switchUrl(STATE_CALLFEEDSIMAGES, "");
                    }
                }
                break;

            // Newest list: same flow as feeds, but the thumbnail key is iconimage and the counts
            // come from like and total_comment.
            case 5: // newest list
                try {
                    listlength = P.parseString(response, "listofitem");//totalno of images
                    listlth = Integer.parseInt(listlength);
                } catch (Exception ex) {
                }
                if (listlth > 0) {
                    nuserid = null;
                    nlikes = null;
                    nphtid = null;
                    ncommnt = null;
                    datetime = null;
                    newusernames = null;
                    imageurl = null;
                    recimages = null;
                    nuserid = new String[listlth];
                    nlikes = new String[listlth];
                    nphtid = new String[listlth];
                    ncommnt = new String[listlth];
                    datetime = new String[listlth];
                    newusernames = new String[listlth];
                    imageurl = new String[listlth];
                    recimages = new Image[listlth];
                    try {
                        for (i = 0; i < listlth; i++) {
                            imageurl[i] = P.parseString(response, "iconimage" + i);
                            newusernames[i] = P.parseString(response, "user_name" + i);
                            nphtid[i] = P.parseString(response, "photo_id" + i);
                            nuserid[i] = P.parseString(response, "user_id" + i);
                            nlikes[i] = P.parseString(response, "like" + i);
                            ncommnt[i] = P.parseString(response, "total_comment" + i);
                            datetime[i] = P.parseString(response, "datetime" + i);
                        }
                    } catch (Exception ex) {
                    }
                    imageindex = 0;
                    limit = 4;
                    Istart = 0;
                    Iend = 4;
                    createGridview(listlth);
                    switchUrl(STATE_CALLNEWIMAGES, "");
                } else {
                    connecting = false;
                    currentState = STATE_NODATA;
                }
                break;

            // Newest thumbnail answer, paged the same way as case 4, ending on the newest screen.
            case 6:
                if (pages == 1) {
                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);
                    imageindex++;
                    if (imageindex == listlth) {
                        connecting = false;
                        currentState = STATE_SHOWNEWEST;
                    } else {
                        switchUrl(STATE_CALLNEWIMAGES, "");
                    }
                } else {
                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);

                    imageindex++;
                    System.out.println("///////////////" + imageindex);
                    System.out.println("?????????????" + limit);
                    if (imageindex == limit)
                    {
                        connecting = false;
                        checkremaining(imageindex, listlth);
                        System.out.println("?????????????" + limit);
                        System.out.println("///////////////" + imageindex);
                        currentState = STATE_SHOWNEWEST;
                    } else {
                        System.out.println("calling" + limit);
                        switchUrl(STATE_CALLNEWIMAGES, "");
                    }
                }
                break;

            // Popular list: same flow, with its own p-prefixed arrays.
            case 7: // popular list
                try {
                    listlength = P.parseString(response, "listofitem");//totalno of images
                    listlth = Integer.parseInt(listlength);
                } catch (Exception ex) {
                }
                if (listlth > 0) {
                    puserid = null;
                    plikes = null;
                    pphtid = null;
                    pcommnt = null;
                    datetime = null;
                    popusernames = null;
                    imageurl = null;
                    recimages = null;
                    puserid = new String[listlth];
                    plikes = new String[listlth];
                    pphtid = new String[listlth];
                    pcommnt = new String[listlth];
                    datetime = new String[listlth];
                    popusernames = new String[listlth];
                    imageurl = new String[listlth];
                    recimages = new Image[listlth];
                    try {
                        for (i = 0; i < listlth; i++) {
                            imageurl[i] = P.parseString(response, "iconurl" + i);
                            popusernames[i] = P.parseString(response, "user_name" + i);
                            pphtid[i] = P.parseString(response, "photo_id" + i);
                            puserid[i] = P.parseString(response, "user_id" + i);
                            plikes[i] = P.parseString(response, "like" + i);
                            pcommnt[i] = P.parseString(response, "total_comment" + i);
                            datetime[i] = P.parseString(response, "datetime" + i);
                        }
                    } catch (Exception ex) {
                    }
                    imageindex = 0;
                    limit = 4;
                    Istart = 0;
                    Iend = 4;
                    createGridview(listlth);
                    switchUrl(STATE_CALLPOPIMAGES, "");
                } else {
                    connecting = false;
                    currentState = STATE_NODATA;
                }
                break;

            // Popular thumbnail answer, paged the same way as case 4.
            case 8:
                if (pages == 1) {
                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);
                    imageindex++;
                    if (imageindex == listlth) {
                        connecting = false;
                        currentState = STATE_SHOWPOPULAR;
                    } else {
                        switchUrl(STATE_CALLPOPIMAGES, "");
                    }
                } else {
                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);
                    imageindex++;
                    if (imageindex == limit) {
                        connecting = false;
                        checkremaining(imageindex, listlth);
                        currentState = STATE_SHOWPOPULAR;
                    } else {
                        switchUrl(STATE_CALLPOPIMAGES, "");
                    }
                }
                break;

            // My photos: no user ids or names are parsed, because requests about these photos use
            // myid.
            case 9: // my photos list
                try {
                    listlength = P.parseString(response, "listofitem");//totalno of images
                    listlth = Integer.parseInt(listlength);
                } catch (Exception ex) {
                }
                if (listlth > 0) {
                    mlikes = null;
                    mphtid = null;
                    mcommnt = null;
                    datetime = null;
                    imageurl = null;
                    recimages = null;
                    mlikes = new String[listlth];
                    mphtid = new String[listlth];
                    mcommnt = new String[listlth];
                    datetime = new String[listlth];
                    imageurl = new String[listlth];
                    recimages = new Image[listlth];
                    try {
                        for (i = 0; i < listlth; i++) {
                            imageurl[i] = P.parseString(response, "imageicon" + i);
                            mphtid[i] = P.parseString(response, "photo_id" + i);
                            mlikes[i] = P.parseString(response, "total_likes" + i);
                            mcommnt[i] = P.parseString(response, "total_comment" + i);
                            datetime[i] = P.parseString(response, "datetime" + i);
                        }
                    } catch (Exception ex) {
                    }
                    imageindex = 0;
                    limit = 4;
                    Istart = 0;
                    Iend = 4;
                    createGridview(listlth);
                    switchUrl(STATE_CALLMYIMAGES, "");
                } else {
                    connecting = false;
                    currentState = STATE_NODATA;
                }
                break;

            // My thumbnails, paged the same way as case 4.
            case 10:
                if (pages == 1) {
                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);
                    imageindex++;
                    if (imageindex == listlth) {
                        connecting = false;
                        currentState = STATE_SHOWMYPHOTOS;
                    } else {
                        switchUrl(STATE_CALLMYIMAGES, "");
                    }
                } else {
                    recimages[imageindex] = img;
                    recimages[imageindex] = rescaleImage(recimages[imageindex], 80, 80);
                    imageindex++;
                    if (imageindex == limit) {
                        connecting = false;
                        checkremaining(imageindex, listlth);
                        currentState = STATE_SHOWMYPHOTOS;
                    } else {
                        switchUrl(STATE_CALLMYIMAGES, "");
                    }
                }
                break;

            // Enlarge answer: the full photo's address and name are kept, and the full-size image
            // is requested at once.
            case 11:
                try {
                    fullphoto = null;
                    phtname = null;
                    fullphoto = P.parseString(response, "fullphoto");
                    phtname = P.parseString(response, "photo_nm");
                    switchUrl(LOADFULLPHOTO, fullphoto);
                } catch (Exception ex) {
                }
                break;

            // Full-size image: only a non-null image is shrunk by changesize and shown.
            case 12:
                if (img != null) {
                    try {
                        fullsizeimage = null;
                        fullsizeimage = img;
                        fullsizeimage = changesize(fullsizeimage);
                        connecting = false;
                        currentState = STATE_FULLSIZEIMAGESCREEN;
                    } catch (Exception ex) {
                    }
                }
                break;

            // Action answers (like, follow, unfollow, delete, add comment) give one popup text,
            // which is shown on the popup screen.
            case 13: // popup message
                try {
                    popup = null;
                    popup = P.parseString(response, "popup");
                    connecting = false;
                    currentState = STATE_POPUP;
                } catch (Exception ex) {
                }
                break;

            // Other profile: the follow flag is kept for drawotherprofsidebutton, and that user's
            // picture is requested when the answer names one.
            case 14:
                try {
                    othericon = P.parseString(response, "iconurl");
                    followvalue = P.parseString(response, "follow");
                    if (othericon.length() > 0) {
                        switchUrl(STATE_OTHERPROFIMAGE, othericon);
                    }
                } catch (Exception ex) {
                }
                break;

            // The other user's picture is stored without rescaling, so the frame drawn around it
            // takes its size.
            case 15:
                otherprofileimage = null;
                try {
                    otherprofileimage = img;
                    connecting = false;
                    currentState = STATE_SHOWOTHERPROF;
                } catch (Exception ex) {
                }
                break;

            // Comments answer: when the count parses to a positive number, the text and name
            // arrays are rebuilt. The comments screen is shown in every case, with an empty list
            // when the count is 0.
            case 16:
                try {
                    listlength = P.parseString(response, "listofitem");//totalno of comments
                    commentlth = Integer.parseInt(listlength);
                } catch (Exception ex) {
                }
                if (commentlth > 0) {
                    commenttext = new String[commentlth];
                    commentname = new String[commentlth];

                    for (i = 0; i < commentlth; i++) {
                        commenttext[i] = P.parseString(response, "comments" + i);
                        commentname[i] = P.parseString(response, "com_user_name" + i);
                    }
                }
                connecting = false;
                currentState = STATE_SHOWCOMMENTS;
                break;
            // registration: store the returned user id
            case 17:
                // Registration answer: the new id is stored in the record store and a login is
                // started with it.
                try {
                    userId = P.parseString(response, "user_id");
                    System.out.println(userId);
                    writeRecord(userId);
                    switchUrl(STATE_LOGIN, "");
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Appends the user id to the store. It is reached only after username() was opened for an
     * empty store, so the new record is the store's first and gets id 1, the id that every login
     * reads.
     */
    private void writeRecord(String user) {
        try {
            setindex = RecordStore.openRecordStore("Myindex11", true);
            try {
                byte[] b = user.getBytes();
                setindex.addRecord(b, 0, b.length);
                b = setindex.getRecord(1);
                String z = new String(b, 0, b.length);
            } catch (RecordStoreException ex) {
                ex.printStackTrace();
            }
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Draws the three side buttons in pressed or normal look, with black or white text, then four
     * white rows with the follower, following, like and comment counts.
     */
    private void drawsidebutton(Graphics g) {
        Font f = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(f);
        if (!myproClick1) {
            g.drawImage(myprobutton, screenWidth / 2, myproY1, 0);
            g.setColor(255, 255, 255);
            g.drawString(myphoto, (screenWidth / 2) + 2 + (myprobutton.getWidth() - AF.stringWidth(myphoto, 1)) / 2, myproY1 + 4, 0);
        } else {
            g.drawImage(myprobuttonpress, screenWidth / 2, myproY1, 0);
            g.setColor(0, 0, 0);
            g.drawString(myphoto, (screenWidth / 2) + 2 + (myprobuttonpress.getWidth() - AF.stringWidth(myphoto, 1)) / 2, myproY1 + 4, 0);
        }
        if (!myproClick2) {
            g.drawImage(myprobutton, screenWidth / 2, myproY2 + 5, 0);
            g.setColor(255, 255, 255);
            g.drawString(Edit, (screenWidth / 2) + 3 + (myprobutton.getWidth() - AF.stringWidth(Edit, 1)) / 2, myproY2 + 7, 0);
        } else {
            g.drawImage(myprobuttonpress, screenWidth / 2, myproY2 + 5, 0);
            g.setColor(0, 0, 0);
            g.drawString(Edit, (screenWidth / 2) + 3 + (myprobutton.getWidth() - AF.stringWidth(Edit, 1)) / 2, myproY2 + 7, 0);
        }
        if (!myproClick3) {
            g.drawImage(myprobutton, screenWidth / 2, myproY3 + 9, 0);
            g.setColor(255, 255, 255);
            g.drawString(Exit, (screenWidth / 2) + 25, myproY3 + 12, 0);
        } else {
            g.drawImage(myprobuttonpress, screenWidth / 2, myproY3 + 9, 0);
            g.setColor(0, 0, 0);
            g.drawString(Exit, (screenWidth / 2) + 25, myproY3 + 12, 0);
        }
        // The rows are laid out from a third of the screen height (106 at 320): white bands start
        // at y 159, 176, 192 and 208, each 15 pixels tall.
        g.setColor(255, 255, 255);
        g.fillRect(0, screenHeight / 3 + 53, screenWidth, 15);
        g.fillRect(0, (screenHeight / 3) + 68 + 2, screenWidth, 15);
        g.fillRect(0, (screenHeight / 3) + 74 + 12, screenWidth, 15);
        g.fillRect(0, (screenHeight / 3) + 85 + 17, screenWidth, 15);
        g.setColor(0, 0, 0);
        AF.drawString(g, "Followers :", 25, screenHeight / 3 + 56, 0, 0);
        AF.drawString(g, totalfollow, 10 + screenWidth / 2, screenHeight / 3 + 56, 0, 0);
        AF.drawString(g, "Following :", 25, screenHeight / 3 + 62 + 10, 0, 0);
        AF.drawString(g, totalfollowing, 10 + screenWidth / 2, screenHeight / 3 + 62 + 10, 0, 0);
        AF.drawString(g, "Likes :", 25, screenHeight / 3 + 78 + 10, 0, 0);
        AF.drawString(g, likes, 10 + screenWidth / 2, screenHeight / 3 + 78 + 10, 0, 0);
        AF.drawString(g, "Comments :", 25, screenHeight / 3 + 95 + 10, 0, 0);
        AF.drawString(g, mytotalcomments, 10 + screenWidth / 2, screenHeight / 3 + 95 + 10, 0, 0);
    }

    /**
     * The icons are loaded lazily on the first call when any of them is missing, then drawn in
     * pressed or normal form; the hit tests in the pointer handlers use the same x offsets.
     */
    private void drawbottombuttons(Graphics g) {
        if (share == null || feeds == null || newest == null || popular == null || profile == null) {
            try {
                share = Image.createImage("/share.png");
                sharepress = Image.createImage("/sharepress.png");
                feeds = Image.createImage("/Feeds.png");
                feedspress = Image.createImage("/Feedspress.png");
                newest = Image.createImage("/newest.png");
                newestpress = Image.createImage("/newestpress.png");
                popular = Image.createImage("/popular.png");
                popularpress = Image.createImage("/popularpress.png");
                profile = Image.createImage("/profile.png");
                profilepress = Image.createImage("/profilepress.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (!shareClick) {
            g.drawImage(share, gapX, screenHeight - Bottombar.getHeight()
                    + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        } else {
            g.drawImage(sharepress, gapX, screenHeight - Bottombar.getHeight()
                    + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        }
        if (!feedClick) {
            g.drawImage(feeds, share.getWidth() + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        } else {
            g.drawImage(feedspress, share.getWidth() + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        }
        if (!NewClick) {
            g.drawImage(newest, share.getWidth() * 2 + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        } else {
            g.drawImage(newestpress, share.getWidth() * 2 + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        }
        if (!popClick) {
            g.drawImage(popular, share.getWidth() * 3 + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        } else {
            g.drawImage(popularpress, share.getWidth() * 3 + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        }
        if (!myproClick) {
            g.drawImage(profile, share.getWidth() * 4 + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        } else {
            g.drawImage(profilepress, share.getWidth() * 4 + gapX, screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2, 0);
        }
    }

    private void drawAlert(Graphics g) {
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("Are you sure you want to Exit", screenWidth >> 1, (screenHeight >> 1), Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * The two icons are loaded on first use and centred on the camera and gallery buttons, which
     * sit one tenth of the screen height above and below the middle.
     */
    private void drawsharescreen(Graphics g) {
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (galleryicon == null || cameraicon == null) {
            try {
                galleryicon = Image.createImage("/galleryicon.png");
                cameraicon = Image.createImage("/cameraicon.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (!cameraClick) {
            g.drawImage(myprobutton, (screenWidth - myprobutton.getWidth()) / 2, (screenHeight - myprobutton.getHeight()) / 2 - screenHeight / 10, 0);
        } else {
            g.drawImage(myprobuttonpress, (screenWidth - myprobutton.getWidth()) / 2, (screenHeight - myprobutton.getHeight()) / 2 - screenHeight / 10, 0);
        }
        g.drawImage(cameraicon, (screenWidth - myprobutton.getWidth()) / 2 + (myprobutton.getWidth() - cameraicon.getWidth()) / 2, (screenHeight - myprobutton.getHeight()) / 2 - screenHeight / 10 + 2 + (myprobutton.getHeight() - cameraicon.getWidth()) / 2, 0);
        if (!GalleryClick) {
            g.drawImage(myprobutton, (screenWidth - myprobutton.getWidth()) / 2, (screenHeight - myprobutton.getHeight()) / 2 + screenHeight / 10, 0);
        } else {
            g.drawImage(myprobuttonpress, (screenWidth - myprobutton.getWidth()) / 2, (screenHeight - myprobutton.getHeight()) / 2 + screenHeight / 10, 0);
        }
        g.drawImage(galleryicon, (screenWidth - myprobutton.getWidth()) / 2 + (myprobutton.getWidth() - galleryicon.getWidth()) / 2, (screenHeight - myprobutton.getHeight()) / 2 + screenHeight / 10 + 2 + (myprobutton.getHeight() - galleryicon.getWidth()) / 2, 0);
    }

    /**
     * Only sets the pressed flags of Next and Back; each screen's release code decides what they
     * do.
     */
    private void leftrightclicked(int x, int y) {
        if ((x > startNextX && x < startNextX + button.getWidth())
                && (y > startNextY && y < startNextY + button.getHeight())) {
            nextClick = true;
        }
        if ((x > startBackX && x < startBackX + button.getWidth()) && (y > startBackY && y < startBackY + button.getHeight())) {
            backClick = true;
        }
    }

    /**
     * Highlights the centred large button used by the login and change-picture screens.
     */
    private void middlebuttonclicked(int x, int y) {
        if ((x > (screenWidth - myprobutton.getWidth()) / 2 && x < myprobutton.getWidth() + (screenWidth - myprobutton.getWidth()) / 2)
                && (y > (screenHeight - myprobutton.getHeight()) / 2 && y < myprobutton.getHeight() + (screenHeight - myprobutton.getHeight()) / 2)) {
            middleClick = true;
        }
    }
    /**
     * Loop index for createGridview, kept as a field.
     */
    int I = 0;
    /**
     * Thumbnails still to download after the last completed batch, set by checkremaining; 0 hides
     * the Next button on list screens.
     */
    int remaining;

    /**
     * Gives every item a cell in a 2x2 grid that repeats per page: index 0 at (20, 30), 1 at (140,
     * 30), 2 at (20, 140), 3 at (140, 140), then 4 back at (20, 30). It also puts the keyboard
     * cursor back on the first cell.
     */
    private void createGridview(int listlth) {
        // (60, 70) lies inside the first cell, whose hit box in enlargeicon spans x 15 to 122 and
        // y 30 to 132.
        feedx = 60;
        feedy = 70;
        checkx = 60;
        checky = 70;
        pages = 0;
        xx = 20;
        yy = 30;
        int pagechg = 0;
        int count = 0;
        if ((screenWidth >= 240) && (screenHeight >= 320)) {
            int col = 2;
            int row = 2;
            Imgx = new int[listlth];
            Imgy = new int[listlth];
            // pages is listlth divided by 4, rounded up, with at least 1 for short lists: 10 items
            // give 3 pages, 8 give 2.
            if (listlth <= 4) {
                pages = 1;
            } else {
                pages = listlth / 4;
                if (listlth % 4 != 0) {
                    pages = pages + 1;
                }
            }
            System.out.println("pages=====" + pages);
            pagechg = 0;
            for (I = 0; I < listlth; I++) {
                pagechg = pagechg + 1;
                Imgx[I] = xx;
                Imgy[I] = yy;
                System.out.println("4....." + I + "listlength" + listlth);
                System.out.println(I + " Imgx=" + "=" + Imgx[I] + "Immgy=" + Imgy[I]);
                // The column step is 120 (an 80-pixel thumbnail plus a 40-pixel gap) and the row
                // step is 110, which matches the cursor steps in handleKeypressed.
                xx = xx + 40 + 80;
                count++;
                if (count == row) {
                    // start a new row
                    System.out.println("change line");
                    xx = 20;
                    yy = yy + 30 + 80;
                    count = 0;
                }
                if (pagechg == 4) {
                    xx = 20;
                    yy = 30;
                    pagechg = 0;
                    System.out.println("changepage");
                }
            }
        }
    }

   
    /**
     * Shows an error message; it clears connecting under the same lock as run, so the loading
     * screen does not replace it.
     */
    public synchronized void AppExit(String al) {
        connecting = false;
        errortext = al;
        currentState = STATE_ERROR;
    }

    private void drawNodata(Graphics g) {
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("NO DATA TO DISPLAY", screenWidth >> 1, (screenHeight >> 1), Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * Loads the like icon on first use, draws the grid separators and then the thumbnails with
     * their like counts: all items on a single page, otherwise only the window [Istart, Iend).
     */
    private void appendfeedsimages(Graphics g, int Istart, int Iend) {
        if (likeicon == null) {
            try {
                likeicon = Image.createImage("/likeicon.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        g.setColor(227, 227, 227);
        // The vertical line at x 120 splits the two columns, and the horizontal lines at y 132 and
        // 242 fall below each row's like text.
        g.drawLine(120, title.getHeight(), 120, 242);//vertical line
        g.drawLine(0, 132, screenWidth, 132);//horizontal lines
        g.drawLine(0, 242, screenWidth, 242);
        if (pages == 1) {
            for (int i = 0; i < listlth; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                AF.drawString(g, flikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
            }
        } else {

            for (int i = Istart; i < Iend; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                AF.drawString(g, flikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
            }
        }
    }

    /**
     * Same grid as the feeds view but without like counts.
     */
    private void appendnewestimages(Graphics g, int Istart, int Iend) {
        if (likeicon == null) {
            try {
                likeicon = Image.createImage("/likeicon.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        g.setColor(227, 227, 227);
        g.drawLine(120, title.getHeight(), 120, 242);//vertical line
        g.drawLine(0, 132, screenWidth, 132);//horizontal lines
        g.drawLine(0, 242, screenWidth, 242);
        if (pages == 1) {
            for (int i = 0; i < listlth; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
            }
        } else {
            System.out.println("Istart=" + Istart + "Iend=" + Iend);
            for (int i = Istart; i < Iend; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
            }
        }
    }

    /**
     * Sets the pressed flag of the bottom-bar icon under the pointer, using the same geometry as
     * drawbottombuttons.
     */
    private void mainmenupressed(int x, int y) {
        if (x > gapX && x < gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            shareClick = true;
        }
        if (x > share.getWidth() + gapX && x < share.getWidth() + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            feedClick = true;
        }
        if (x > share.getWidth() * 2 + gapX && x < share.getWidth() * 2 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            NewClick = true;
        }
        if (x > share.getWidth() * 3 + gapX && x < share.getWidth() * 3 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            popClick = true;
        }
        if (x > share.getWidth() * 4 + gapX && x < share.getWidth() * 4 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            myproClick = true;
        }
    }

    /**
     * Clears all icon flags, then runs the icon under the release: Share opens the share screen,
     * and the other four reset paging and start a list or profile request.
     */
    private void mainmenureleased(int x, int y) {
        shareClick = false;
        feedClick = false;
        NewClick = false;
        popClick = false;
        myproClick = false;
        if (x > gapX && x < gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            photochange = false;
            currentState = STATE_SHARE;
        }
        if (x > share.getWidth() + gapX && x < share.getWidth() + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            reset();
            othersfeeds = false;
            switchUrl(STATE_FEEDS, "");
        }
        if (x > share.getWidth() * 2 + gapX && x < share.getWidth() * 2 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            reset();
            switchUrl(STATE_NEWEST, "");
        }
        if (x > share.getWidth() * 3 + gapX && x < share.getWidth() * 3 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            reset();
            switchUrl(STATE_POPULAR, "");
        }
        if (x > share.getWidth() * 4 + gapX && x < share.getWidth() * 4 + gapX + share.getWidth() && y > screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 && y < screenHeight - Bottombar.getHeight() + (Bottombar.getHeight() - share.getHeight()) / 2 + share.getHeight()) {
            reset();
            switchUrl(STATE_LOGIN, "");
        }
    }

    /**
     * remaining = listlth - imageindex, and limit grows by remaining when fewer than 4 are left,
     * otherwise by 4. With 10 items: at 4, limit goes to 8; at 8, remaining is 2 and limit goes to
     * 10.
     */
    private void checkremaining(int imageindex, int listlth) {
        remaining = 0;
        System.out.println("immm=" + imageindex + "jjjjj" + listlth + "limit=" + limit);
        remaining = listlth - imageindex;
        if (remaining < 4) {
            limit = limit + remaining;
        } else {
            limit = limit + 4;
        }
        System.out.println("LIMIT...............+" + limit);
    }

    /**
     * Raised Back button for paging, drawn one bottom-bar height plus 10 above the normal Back
     * position with its label slice.
     */
    private void drawUPBackbutton(Graphics g) {
        if (backupClick) {
            g.drawImage(buttonpress, startBackX, startBackY - Bottombar.getHeight() - 10, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(button, startBackX, startBackY - Bottombar.getHeight() - 10, Graphics.LEFT | Graphics.TOP);
        }
        g.drawRegion(strip, 115, 0, 26, strip.getHeight(), 0,
                startBackX + (button.getWidth() - 26) / 2,
                startBackY - Bottombar.getHeight() - 8 + (button.getHeight() - strip.getHeight()) / 2, 0);
    }
    /**
     * Title of the fetched-images screen, chosen by appendanyreceivedimage from previousstate.
     */
    String tt = "";

    /**
     * Redraws the already downloaded thumbnails of the source list in previousstate, with the like
     * counts from that list's arrays (none for newest), and sets tt for the title. paint passes
     * Inewstart/Inewend, which shadow the fields of the same name.
     */
    private void appendanyreceivedimage(Graphics g, int previousstate, int Istart, int Iend) {
        switch (previousstate) {
            case STATE_SHOWFEEDS:
                tt = "Feeds";
                if (likeicon == null) {
                    try {
                        likeicon = Image.createImage("/likeicon.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                g.setColor(227, 227, 227);
                g.drawLine(120, title.getHeight(), 120, 242);//vertical line
                g.drawLine(0, 132, screenWidth, 132);//horizontal lines
                g.drawLine(0, 242, screenWidth, 242);
                if (pages == 1) {
                    for (int i = 0; i < listlth; i++) {
                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                        g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                        AF.drawString(g, flikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
                    }
                } else {
                    for (int i = Istart; i < Iend; i++) {
                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                        g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                        AF.drawString(g, flikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
                    }

                }
                break;

            case STATE_SHOWNEWEST:
                tt = "Newest";
                if (likeicon == null) {
                    try {
                        likeicon = Image.createImage("/likeicon.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                g.setColor(227, 227, 227);
                g.drawLine(120, title.getHeight(), 120, 242);//vertical line
                g.drawLine(0, 132, screenWidth, 132);//horizontal lines
                g.drawLine(0, 242, screenWidth, 242);
                if (pages == 1) {
                    for (int i = 0; i < listlth; i++) {

                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                    }
                } else {
                    for (int i = Istart; i < Iend; i++) {
                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                    }

                }
                break;

            case STATE_SHOWPOPULAR:
                tt = "Popular";
                if (likeicon == null) {
                    try {
                        likeicon = Image.createImage("/likeicon.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                g.setColor(227, 227, 227);
                g.drawLine(120, title.getHeight(), 120, 242);//vertical line
                g.drawLine(0, 132, screenWidth, 132);//horizontal lines
                g.drawLine(0, 242, screenWidth, 242);
                if (pages == 1) {
                    for (int i = 0; i < listlth; i++) {
                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                        g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                        AF.drawString(g, plikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
                    }
                } else {
                    for (int i = Istart; i < Iend; i++) {
                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                        g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                        AF.drawString(g, plikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
                    }

                }
                break;

            case STATE_SHOWMYPHOTOS:
                tt = "My Photos";
                if (likeicon == null) {
                    try {
                        likeicon = Image.createImage("/likeicon.png");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                g.setColor(227, 227, 227);
                g.drawLine(120, title.getHeight(), 120, 242);//vertical line
                g.drawLine(0, 132, screenWidth, 132);//horizontal lines
                g.drawLine(0, 242, screenWidth, 242);
                if (pages == 1) {
                    for (int i = 0; i < listlth; i++) {
                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                        g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                        AF.drawString(g, mlikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
                    }
                } else {

                    for (int i = Istart; i < Iend; i++) {

                        g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                        g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                        AF.drawString(g, mlikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
                    }

                }
                break;

            default:
                break;
        }
    }

    /**
     * Puts paging, download progress, the profile cursor and the like increment back to their
     * start values before a new list or profile load. INDEX and currentENLARGE are kept.
     */
    private void reset() {
        Istart = 0;
        Iend = 4;
        pages = 0;
        remaining = 0;
        pagenumber = 1;
        imageindex = 0;
        mypics = false;
        followaction = false;
        loadx = 0;
        myproX = screenWidth / 2;
        myproY = 30;
addlike=0;
    }

    /**
     * Popular grid, drawn like the feeds grid but with plikes.
     */
    private void appendpopularimages(Graphics g, int Istart, int Iend) {
        if (likeicon == null) {
            try {
                likeicon = Image.createImage("/likeicon.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        g.setColor(227, 227, 227);
        g.drawLine(120, title.getHeight(), 120, 242);//vertical line
        g.drawLine(0, 132, screenWidth, 132);//horizontal lines
        g.drawLine(0, 242, screenWidth, 242);
        if (pages == 1) {
            for (int i = 0; i < listlth; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                AF.drawString(g, plikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
            }
        } else {

            for (int i = Istart; i < Iend; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                AF.drawString(g, plikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
            }
        }
    }

    /**
     * My-photos grid, drawn like the feeds grid but with mlikes.
     */
    private void appendmyimages(Graphics g, int Istart, int Iend) {
        System.out.println("Istart=" + Istart + "Iend=" + Iend + "pages=" + pages + "listlth=" + listlth);
        if (likeicon == null) {
            try {
                likeicon = Image.createImage("/likeicon.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        g.setColor(227, 227, 227);
        g.drawLine(120, title.getHeight(), 120, 242);//vertical line
        g.drawLine(0, 132, screenWidth, 132);//horizontal lines
        g.drawLine(0, 242, screenWidth, 242);
        if (pages == 1) {
            for (int i = 0; i < listlth; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                AF.drawString(g, mlikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
            }
        } else {

            for (int i = Istart; i < Iend; i++) {
                g.drawImage(recimages[i], Imgx[i], Imgy[i], 0);
                g.drawImage(likeicon, Imgx[i] + 2, Imgy[i] + 80 + 5, 0);
                AF.drawString(g, mlikes[i], Imgx[i] + likeicon.getWidth() + 7, Imgy[i] + 80 + 7, 0, 0);
            }
        }
    }

    /**
     * Finds the item whose cell contains (x, y), searching from Istart upward. Each cell reaches 5
     * pixels left and 22 beyond the 80-pixel thumbnail to the right and below, so it covers the
     * like text. Example: Istart 4 and a tap at (150, 60) misses item 4 at (20, 30) and hits item
     * 5 at (140, 30).
     */
    private int enlargeicon(int x, int y, int pagenumber, int Istart, int Iend) {
        boolean found = false; // to check image present
        int i = 0;

        i = Istart;

        try {
            // The loop ends either at a hit or when i runs past the position arrays; the index
            // exception there, or one from missing arrays, is caught, and -1 is returned.
            while (!found) {
                if (x > Imgx[i] - 5 && x < Imgx[i] + 80 + 22
                        && y > Imgy[i] && y < Imgy[i] + 80 + 22) {
                    found = true;
                } else if (i < Iend || i < listlth) {
                    i++;
                }
            }
        } catch (Exception ex) {
        }
        if (found == true) {
            System.out.println("imageopen" + i);
            return i;
        } else {
            return -1;
        }
    }

    /**
     * Outlines the selected cell 6 pixels left of its thumbnail, 90 wide and 80 tall, only while
     * imageClick is set and INDEX is valid.
     */
    private void fillbox(boolean imageClick, Graphics g) {
        if (imageClick) {
            g.setColor(33, 33, 33);
            if (INDEX >= 0) {
                g.drawRect(Imgx[INDEX] - 6, Imgy[INDEX], 90, 80);//border code
            }
        }
    }
    /**
     * 1 once a like has been accepted, added to the like count drawn on the full-size screen; an
     * enlarge request or reset sets it back to 0.
     */
    int addlike = 0;
    // set by a like of the open photo, so that only its answer raises the shown likes
    boolean liking = false;

    /**
     * A popup text of exactly "0" is shown as an already-liked message; any other text after a
     * like request sets addlike. Reassigning the parameter leaves the popup field unchanged, so
     * this check repeats on every frame.
     */
    private void drawpopup(Graphics g, String popup) {
        int y = popup.compareTo("0");
        if (y == 0) {
            popup = "You have already Liked this";
        } else if (liking) {
            addlike = 1;
        }
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawString(popup, screenWidth >> 1, (screenHeight >> 1), Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * Draws the other user's profile from the list entry at INDEX in the list marked by
     * currentENLARGE: picture, name, like and comment counts. The local likes hides the field of
     * the same name.
     */
    private void drawotherprofbackground(Graphics g) {
        String username = null;
        String likes = null;
        String comments = null;
        g.setColor(187, 209, 220);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(29, 120, 187);
        g.fillRect(0, 0, screenWidth, screenHeight / 3 + 50);
        /***********Drawing of Profile Pic**********/
        g.setColor(255, 255, 255);
        g.fillRect(proimgX, proimgY, otherprofileimage.getWidth() + 10, otherprofileimage.getHeight() + 10);
        g.setColor(0, 0, 0);
        g.drawRect(proimgX, proimgY, otherprofileimage.getWidth() + 10, otherprofileimage.getHeight() + 10);
        g.drawImage(otherprofileimage, proimgX + 5, proimgY + 5, 0);
        switch (currentENLARGE) {
            case STATE_CALLFEEDENLARGEDATA:
                username = feedsusernames[INDEX];
                likes = flikes[INDEX];
                comments = fcommnt[INDEX];
                break;
            case STATE_CALLNEWENLARGEDATA:
                username = newusernames[INDEX];
                likes = nlikes[INDEX];
                comments = ncommnt[INDEX];
                break;
            case STATE_CALLPOPENLARGEDATA:
                username = popusernames[INDEX];
                likes = plikes[INDEX];
                comments = pcommnt[INDEX];
                break;
            default:
                break;
        }
        stringwidth = AF.stringWidth(username, 0);
        AF.drawString(g, username, ((proimgX + otherprofileimage.getWidth() + 10) - stringwidth) / 2, proimgY + otherprofileimage.getHeight() + 15, 0, 0);
        g.setColor(255, 255, 255);
        g.fillRect(0, screenHeight / 3 + 85 + 5, screenWidth, 20);
        g.fillRect(0, screenHeight / 3 + 100 + 15, screenWidth, 20);
        g.setColor(0, 0, 0);
        AF.drawString(g, "Likes :", 25, (screenHeight / 3) + 85 + 10, 0, 0);
        AF.drawString(g, likes, screenWidth / 2, (screenHeight / 3) + 85 + 10, 0, 0);
        AF.drawString(g, "Comments :", 25, (screenHeight / 3) + 110 + 10, 0, 0);
        AF.drawString(g, comments, screenWidth / 2, (screenHeight / 3) + 110 + 10, 0, 0);
    }

    /**
     * Parses fl from followvalue on every paint, then draws Feeds and, for fl 0 or 1, Follow or
     * Unfollow in pressed or normal form; the second button is drawn 10 pixels below myproY2.
     */
    private void drawotherprofsidebutton(Graphics g) {
        fl = Integer.parseInt(followvalue);
        Font f = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        if (!myproClick1) {
            g.drawImage(myprobutton, screenWidth / 2, myproY1, 0);
            g.setColor(255, 255, 255);
            g.drawString(feedsstring, (screenWidth / 2) + (myprobutton.getWidth() - AF.stringWidth(feedsstring, 1)) / 2, myproY1 + 10, 0);
        } else {
            g.drawImage(myprobuttonpress, screenWidth / 2, myproY1, 0);
            g.setColor(0, 0, 0);
            g.drawString(feedsstring, (screenWidth / 2) + (myprobuttonpress.getWidth() - AF.stringWidth(feedsstring, 1)) / 2, myproY1 + 10, 0);
        }
        /*******fl==0 draws follow, fl==1 draws unfollow*********/
        if (!myproClick2) {
            if (fl == 0) {
                g.drawImage(myprobutton, screenWidth / 2, myproY2 + 10, 0);
                g.setColor(255, 255, 255);
                g.drawString(follow, (screenWidth / 2) + (myprobutton.getWidth() - AF.stringWidth(follow, 1)) / 2, myproY2 + 20, 0);
            } else if (fl == 1) {
                g.drawImage(myprobutton, screenWidth / 2, myproY2 + 10, 0);
                g.setColor(255, 255, 255);
                g.drawString(unfollow, (screenWidth / 2) + (myprobutton.getWidth() - AF.stringWidth(unfollow, 1)) / 2, myproY2 + 20, 0);
            }
        } else {
            if (fl == 0) {
                g.drawImage(myprobuttonpress, screenWidth / 2, myproY2 + 10, 0);
                g.setColor(0, 0, 0);
                g.drawString(follow, (screenWidth / 2) + (myprobutton.getWidth() - AF.stringWidth(follow, 1)) / 2, myproY2 + 20, 0);
            } else if (fl == 1) {
                g.drawImage(myprobuttonpress, screenWidth / 2, myproY2 + 10, 0);
                g.setColor(0, 0, 0);
                g.drawString(unfollow, (screenWidth / 2) + (myprobutton.getWidth() - AF.stringWidth(unfollow, 1)) / 2, myproY2 + 20, 0);
            }
        }
    }

    /**
     * Shows the selected user's name, from the list marked by currentENLARGE, centred in the title
     * bar.
     */
    private void drawothertitle(Graphics g) {

        String username = null;
        g.drawImage(title, 0, 0, 0);
        g.setColor(255, 255, 255);
        Font f = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        switch (currentENLARGE) {
            case STATE_CALLFEEDENLARGEDATA:
                username = feedsusernames[INDEX];
                break;
            case STATE_CALLNEWENLARGEDATA:
                username = newusernames[INDEX];
                break;
            case STATE_CALLPOPENLARGEDATA:
                username = popusernames[INDEX];
                break;
            default:
                break;
        }
        g.drawString(username, (screenWidth - AF.stringWidth(username, 1)) / 2, 5, 0);
    }

    /**
     * Like button centred on the bottom row, with its icon loaded on first use and centred on the
     * button.
     */
    private void drawLikebutton(Graphics g) {
        if (likebigicon == null) {
            try {
                likebigicon = Image.createImage("/likeicon1.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (likeClick) {
            g.drawImage(buttonpress, (screenWidth - button.getWidth()) / 2, startNextY, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(button, (screenWidth - button.getWidth()) / 2, startNextY, Graphics.LEFT | Graphics.TOP);
        }
        g.drawImage(likebigicon, ((screenWidth - button.getWidth()) / 2) + (button.getWidth() - likebigicon.getWidth()) / 2,
                startNextY + (button.getHeight() - likebigicon.getHeight()) / 2, 0);
    }

    /**
     * Comment button at the Next position; it uses nextClick, so it highlights with the Next soft
     * key and tap.
     */
    private void drawcommentbutton(Graphics g) {
        if (commentbigicon == null) {
            try {
                commentbigicon = Image.createImage("/commenticon1.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (nextClick) {
            g.drawImage(buttonpress, startNextX, startNextY, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(button, startNextX, startNextY, Graphics.LEFT | Graphics.TOP);
        }
        g.drawImage(commentbigicon, startNextX + (button.getWidth() - commentbigicon.getWidth()) / 2,
                startNextY + (button.getHeight() - commentbigicon.getHeight()) / 2, 0);
    }

    /**
     * Draws the photo centred at y 5, divider lines under it, and the like count, comment count
     * and age from the list selected by currentENLARGE at INDEX.
     */
    private void drawFullimage(Graphics g) {
        String likes = null;
        String comments = null;
        g.drawImage(fullsizeimage, (screenWidth - fullsizeimage.getWidth()) / 2, 5, 0);
        ////////Drawing of Like button and comment///////////
        if (likeicon == null || commenticon == null) {
            try {
                likeicon = Image.createImage("/likeicon.png");
                commenticon = Image.createImage("/commenticon.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        g.setColor(227, 227, 227);
        g.drawLine(0, fullsizeimage.getHeight() + 5, screenWidth, fullsizeimage.getHeight() + 5); //like line
        g.drawLine(0, fullsizeimage.getHeight() + 27, startNextX - 20, fullsizeimage.getHeight() + 27);
        g.drawLine(startNextX - 20, fullsizeimage.getHeight() + 5, startNextX - 20, screenHeight);
        g.drawImage(likeicon, ((screenWidth - fullsizeimage.getWidth()) / 2) - 10, fullsizeimage.getHeight() + 10, 0);
        g.drawImage(commenticon, ((screenWidth - commenticon.getWidth()) / 2) - 40,
                fullsizeimage.getHeight() + 10, 0);
        switch (currentENLARGE) {
            case STATE_CALLMYENLARGEDATA:
                likes = mlikes[INDEX];
                comments = mcommnt[INDEX];
                break;
            case STATE_CALLFEEDENLARGEDATA:
                likes = flikes[INDEX];
                comments = fcommnt[INDEX];
                break;
            case STATE_CALLNEWENLARGEDATA:
                likes = nlikes[INDEX];
                comments = ncommnt[INDEX];
                break;
            case STATE_CALLPOPENLARGEDATA:
                likes = plikes[INDEX];
                comments = pcommnt[INDEX];
                break;
            default:
                break;
        }
        // The displayed likes are the list's count plus addlike, so a like that was accepted shows
        // at once without reloading the photo.
        int l = 0;
        l = Integer.parseInt(likes);
         l+=addlike;
         likes=Integer.toString(l);
        AF.drawString(g, likes, likeicon.getWidth() + ((screenWidth - fullsizeimage.getWidth()) / 2) - 5,
                fullsizeimage.getHeight() + 15, 0, 0);
        AF.drawString(g, comments, commenticon.getWidth() + 5 + ((screenWidth - commenticon.getWidth()) / 2) - 40,
                fullsizeimage.getHeight() + 15, 0, 0);
        // datetime is shared by all lists, so it holds the dates of whichever list was loaded
        // last.
        AF.drawString(g, datetime[INDEX] + " ago", (screenWidth - fullsizeimage.getWidth()) / 2, fullsizeimage.getHeight() + 35, 0, 0);
    }

    /**
     * Button showing the photo owner's name, 10 pixels left of Next and one bar height higher; its
     * image is loaded on first use and the name is centred on it.
     */
    private void drawprofileopenbutton(Graphics g) {
      
        String username = null;
        if (whitebutton == null) {
            try {
                whitebutton = Image.createImage("/whitebuttonsmall.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        Font f = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        if (!profileClick) {
            g.drawImage(whitebutton, startNextX - 10, startNextY - Bottombar.getHeight(), Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(buttonpress, startNextX - 10, startNextY - Bottombar.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        g.setColor(255, 255, 255);
        switch (currentENLARGE) {
            case STATE_CALLMYENLARGEDATA:
                username = myusername;
                break;
            case STATE_CALLFEEDENLARGEDATA:
                username = feedsusernames[INDEX];
                break;
            case STATE_CALLNEWENLARGEDATA:
                username = newusernames[INDEX];
                break;
            case STATE_CALLPOPENLARGEDATA:
                username = popusernames[INDEX];
                break;
            default:
                break;
        }
        AF.drawString(g, username, startNextX - 10 + (button.getWidth() - AF.stringWidth(username, 0)) / 2,
                startNextY - Bottombar.getHeight() + (button.getHeight() - AF.SMALL_FONT_STRIP.getHeight()) / 2, 0, 0);
    }

    /**
     * Lists comments as name, a dash and the text, each in a 40-pixel band with a rule 20 pixels
     * below where it starts. With a 30-pixel title the first text is at y 40, its rule at 60 and
     * the next text at 80.
     */
    private void drawshowcommentsscreen(Graphics g) {
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, screenWidth, screenHeight);
        int cy = title.getHeight() + 10;
        if (commentlth > 0) {
            for (int i = 0; i < commentlth; i++) {
                AF.wrapText(g, commentname[i]+"-"+commenttext[i], 5, cy, screenWidth, 10, 1);                
                g.setColor(0, 0, 0);
                cy += 40;
                g.drawLine(0, cy - 20, screenWidth, cy - 20);
            }
        }
    }

    /**
     * Delete button in the place of the profile button, used for my photos, with its icon centred
     * on it.
     */
    private void drawdeletepicbutton(Graphics g) {

        if (deleteicon == null) {
            try {
                deleteicon = Image.createImage("/deleteicon.png");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        if (!profileClick) {
            g.drawImage(button, startNextX - 10, startNextY - Bottombar.getHeight(), Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawImage(buttonpress, startNextX - 10, startNextY - Bottombar.getHeight(), Graphics.LEFT | Graphics.TOP);
        }
        g.setColor(255, 255, 255);
        g.drawImage(deleteicon, (startNextX - 10) + (button.getWidth() - deleteicon.getWidth()) / 2,
                (startNextY - Bottombar.getHeight()) + (button.getHeight() - deleteicon.getHeight()) / 2, 0);
    }

    /**
     * Builds the comment form once and reuses it, so text typed earlier is still there next time;
     * commands come back to commandAction.
     */
    private void Addcomment() {
        if (form1 == null) {
            form1 = new Form("Please enter at your Text");
            commentbox = new TextField("", "",
                    200, TextField.ANY);
            ok = new Command("SUBMIT", Command.OK, 2);
            back = new Command("Back", Command.EXIT, 2);
            form1.append(commentbox);
            form1.addCommand(ok);
            form1.addCommand(back);
            form1.setCommandListener(this);
        }
        
        Display.getDisplay(mid).setCurrent(form1);
    }
    
    private void drawerror(Graphics g) {
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawString(errortext, screenWidth >> 1, (screenHeight >> 1), Graphics.BASELINE | Graphics.HCENTER);
    }
    /**
     * Picture handed over for editing, rescaled by setFace.
     */
    Image face = null;
    /**
     * Result of the last cursor probe in handleKeypressed, read by handleKeyreleased to decide
     * whether the cursor moves.
     */
    int imagepresent;

    /**
     * Stores the picture scaled to 85% of the effects screen's width and 76% of its height,
     * truncated by integer division. The sizes come from Photoeffects' fields, not from this
     * canvas's 240x320.
     */
    void setFace(Image displayImage) throws IOException {
        face = displayImage;
        // sized for the effects screen, which lays itself out on its own 176x220
        Photoeffects effects = Photoeffects.getInstance();
        face = rescaleImage(face, ((effects.screenWidth) * 85) / 100, (effects.screenHeight * 76) / 100);
    }

    /**
     * Returns the fixed layout width of 240.
     */
    int getScreenWidth() {
        return screenWidth;
    }
    /**
     * True while the feeds cursor sits in the bottom bar after DOWN found no thumbnail below; UP
     * uses it to jump back to the first cell.
     */
    boolean movingbottom = false;

    /**
     * Moves the hand cursor for keyboard use and, on FIRE, replays a pointer press at the cursor.
     * The matching release goes through handleKeyreleased, so keys reuse all the pointer hit
     * tests.
     */
    private void handleKeypressed(int currentState, int gameAction) {
        switch (currentState) {
            // DOWN steps 30 plus half the size difference between button and hand (35 for a
            // 30-tall button and a 20-tall hand: 30, 65, 100, then 135). Past 120 the hand drops
            // into the bar at the x that centres it on the first icon.
            case STATE_MYPROFILE:
                if (gameAction == DOWN) {
                    myproY = myproY + 30 + (myprobutton.getHeight() - hand.getHeight()) / 2;
                    if (myproY > 120) {
                        myproX = gapX - (myprobutton.getWidth() - hand.getWidth()) / 2 + (share.getWidth() - hand.getWidth()) / 2;
                        myproY = gapY;
                    }
                } else if (gameAction == RIGHT) {
                    myproX = myproX + share.getWidth();
                    if (myproX > 103) {
                        myproY = 30;
                        myproX = screenWidth / 2;
                    }
                } else if (gameAction == UP) {
                    myproY = myproY - 30 - (myprobutton.getHeight() - hand.getHeight()) / 2;
                    if (myproY < 30) {
                        myproX = gapX - (myprobutton.getWidth() - hand.getWidth()) / 2 + (share.getWidth() - hand.getWidth()) / 2;
                        myproY = gapY;
                    } else if (myproY > 120) {
                        myproY = 30;
                        myproX = screenWidth / 2;

                    }
                } else if (gameAction == LEFT) {
                    if (myproY > 120) {
                        myproX = myproX - share.getWidth();
                    }
                    if (myproX < 7) {
                        myproY = 30;
                        myproX = screenWidth / 2;
                    }
                } else if (gameAction == FIRE) {
                    // The x offset added here cancels the one subtracted when the hand entered the
                    // bar, so the pressed point lands inside the icon or button the hand is drawn
                    // on.
                    pointerPressed(myproX + 6 + (myprobutton.getWidth() - hand.getWidth()) / 2, myproY + (myprobutton.getHeight() - hand.getHeight()) / 2);
                    System.out.println("myprox=" + (myproX + (myprobutton.getWidth() - hand.getWidth()) / 2) + "myproy=" + (myproY + (myprobutton.getHeight() - hand.getHeight()) / 2));
                }
                break;

            // DOWN and UP switch between the gallery row (y 192) and the camera row (y 128); FIRE
            // presses at the cursor.
            case STATE_SHARE:
                if (gameAction == DOWN) {
                    shareY = 192;
                } else if (gameAction == UP) {
                    shareY = 128;
                } else if (gameAction == FIRE) {
                    pointerPressed(shareX, shareY);
                }
                break;

            // RIGHT and LEFT probe the neighbouring column 120 pixels away and undo the move when
            // no item is there; handleKeyreleased then moves the visible hand to the probe.
            case STATE_SHOWFEEDS:
                if (gameAction == RIGHT) {
                    checkx = checkx + 120;
                    imagepresent = enlargeicon(checkx, checky, pagenumber, Istart, Iend);
                    if (imagepresent == -1) {
                        checkx = checkx - 120;
                    }
                    System.out.println("pressed" + imagepresent + "--" + feedx + "--" + feedy);
                } else if (gameAction == LEFT) {
                    checkx = checkx - 120;
                    imagepresent = enlargeicon(checkx, checky, pagenumber, Istart, Iend);
                    if (imagepresent == -1) {
                        checkx = checkx + 120;
                    }
                    System.out.println("pressed" + imagepresent + "--" + feedx + "--" + feedy);
                }
                // A miss below moves the hand into the bottom bar at (30, 305), at the left end of
                // the icon row that starts at gapX, and sets movingbottom.
                if (gameAction == DOWN) {
                    checky = checky + 110;
                    imagepresent = enlargeicon(checkx, checky, pagenumber, Istart, Iend);
                    if (imagepresent == -1) {
                        checky = checky - 110;
                        feedy = 305;
                        feedx = 30;
                        movingbottom = true;
                    }
                    System.out.println("pressed" + imagepresent + "--" + feedx + "--" + feedy);
                } else if (gameAction == UP) {
                    checky = checky - 110;
                    if (movingbottom) {
                        feedx = 60;
                        feedy = 70;
                        movingbottom = false;
                    }
                    imagepresent = enlargeicon(checkx, checky, pagenumber, Istart, Iend);
                    if (imagepresent == -1) {
                        checky = checky + 110;
                    }
                    System.out.println("pressed" + imagepresent + "--" + feedx + "--" + feedy);
                } else if (gameAction == FIRE) {
                    pointerPressed(feedx, feedy);
                }
                break;

            // DOWN puts the hand on the like button and UP back on the profile button; DOWN and UP
            // are separate tests, and FIRE is only checked when the key was not UP.
            case STATE_FULLSIZEIMAGESCREEN:
                if (gameAction == DOWN) {
                    fullx = 117;
                    fully = 305;
                }
                if (gameAction == UP) {
                    fullx = 190;
                    fully = 270;
                } else if (gameAction == FIRE) {
                    pointerPressed(fullx, fully);
                }
                break;
            // Same cursor scheme as the profile screen, but with only two side buttons: DOWN past
            // 70 drops into the bar, and UP to any y below 290 returns to the first side button.
            case STATE_SHOWOTHERPROF:
                if (gameAction == DOWN) {
                    myproY = myproY + 30 + (myprobutton.getHeight() - hand.getHeight()) / 2;
                    if (myproY > 70) {
                        myproX = gapX - (myprobutton.getWidth() - hand.getWidth()) / 2 + (share.getWidth() - hand.getWidth()) / 2;
                        myproY = gapY;
                    }
                } else if (gameAction == RIGHT) {
                    myproX = myproX + share.getWidth();
                    if (myproX > 143) {
                        myproY = 30;
                        myproX = screenWidth / 2;
                    }
                } else if (gameAction == UP) {
                    myproY = myproY - 30 - (myprobutton.getHeight() - hand.getHeight()) / 2;
                    if (myproY < 30) {
                        myproX = gapX - (myprobutton.getWidth() - hand.getWidth()) / 2 + (share.getWidth() - hand.getWidth()) / 2;
                        myproY = gapY;
                    }
                    if (myproY < 290) {
                        myproY = 30;
                        myproX = screenWidth / 2;

                    }
                } else if (gameAction == LEFT) {
                    if (myproY > 120) {
                        myproX = myproX - share.getWidth();
                    }
                    if (myproX < -gapX) {
                        myproY = 30;
                        myproX = screenWidth / 2;
                    }
                } else if (gameAction == FIRE) {
                    pointerPressed(myproX + (myprobutton.getWidth() - hand.getWidth()) / 2, myproY + (myprobutton.getHeight() - hand.getHeight()) / 2);
                }
                System.out.println(myproX + "==" + myproY);
                break;
        }
    }

    /**
     * On FIRE, replays the release at the cursor so that pointerReleased performs the action. On
     * the feeds grid, arrow releases move the visible hand to the probe when the matching press
     * found an item.
     */
    private void handleKeyreleased(int currentState, int gameAction) {
        switch (currentState) {

            case STATE_MYPROFILE:
                if (gameAction == FIRE) {
                    pointerReleased(myproX + (myprobutton.getWidth() - hand.getWidth()) / 2, myproY + (myprobutton.getHeight() - hand.getHeight()) / 2);
                }
                break;

            case STATE_SHARE:
                if (gameAction == FIRE) {
                    pointerReleased(shareX, shareY);
                }
                break;

            case STATE_SHOWFEEDS:
                if (gameAction == RIGHT) {
                    if (imagepresent != -1) {
                        feedx = checkx;
                    }
                } else if (gameAction == LEFT) {
                    if (imagepresent != -1) {
                        feedx = checkx;
                    }
                }
                if (gameAction == DOWN) {
                    if (imagepresent != -1) {
                        feedy = checky;
                    }
                } else if (gameAction == UP) {
                    if (imagepresent != -1) {
                        feedy = checky;
                    }
                }
                if (gameAction == FIRE) {
                    pointerReleased(feedx, feedy);
                }
                break;

            case STATE_FULLSIZEIMAGESCREEN:

                if (gameAction == FIRE) {
                    pointerReleased(fullx, fully);
                }
                break;

            case STATE_SHOWOTHERPROF:

                if (gameAction == FIRE) {
                    pointerReleased(myproX + (myprobutton.getWidth() - hand.getWidth()) / 2, myproY + (myprobutton.getHeight() - hand.getHeight()) / 2);
                }
                break;
        }
    }

    /**
     * Plain wait screen without the animated icons, used by the loading state for snapshots.
     */
    private void drawloading1image(Graphics g) {
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        stringwidth = AF.stringWidth(wait, 1);
        g.setColor(255, 255, 255);
        Font f = Font.getFont(Font.FACE_SYSTEM,
                Font.STYLE_BOLD, Font.SIZE_SMALL);
        g.setFont(f);
        g.drawString(wait, (screenWidth >> 1), (screenHeight >> 1), Graphics.BASELINE | Graphics.HCENTER);

    }

    /**
     * Message screen for the unsupported-file state, left with Back to the profile.
     */
    private void drawstop(Graphics g) {
        g.setColor(52, 98, 130);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(255, 255, 255);
        g.drawString("UNSUPPORTED FILE", screenWidth >> 1, (screenHeight >> 1), Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * Builds a new registration form on every call, with a 10-character name field, and shows it;
     * commands are handled by commandAction.
     */
    public void username() {
        form2 = new Form("Registration");
        name = new TextField("Username name:", "",
                10, TextField.ANY);
        ok2 = new Command("SUBMIT", Command.OK, 2);
        back2= new Command("Back", Command.EXIT, 2);
        form2.append(name);
        form2.addCommand(ok2);
        form2.addCommand(back2);
        form2.setCommandListener(this);

        Display.getDisplay(mid).setCurrent(form2);
    }

    /**
     * Shrinks only: a photo wider than the screen is first squeezed to 240 wide at its own height,
     * then one taller than 80% of the screen (256) becomes 192x256, so proportions are not kept.
     * Example: 480x360 becomes 240x360, then 192x256.
     */
    private Image changesize(Image fullsizeimage) {
        if (fullsizeimage.getWidth() > screenWidth) {
            fullsizeimage = rescaleImage(fullsizeimage, screenWidth, fullsizeimage.getHeight());
        }
        if (fullsizeimage.getHeight() > (screenHeight * 80) / 100) {
            fullsizeimage = rescaleImage(fullsizeimage, (screenWidth * 80) / 100, (screenHeight * 80) / 100);
        }
        return fullsizeimage;
    }
}
