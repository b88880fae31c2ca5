/*
 * Builds a page-editor component that places one applet-backed rotating image banner on a layout,
 * keeps its settings and writes them out as applet parameters. onInstall must run first, because
 * it stores the asset manager that every other method uses. onDrop then fills the per-slot arrays,
 * registers three default images and creates the single applet object that later size changes act
 * on. onInspect lists the editable properties; PropertyListener reads or writes them by localized
 * name and then recomputes two warning flags by comparing image sizes with the banner size.
 * onPublish turns the slots into numbered applet parameters, shows each pending warning once and
 * adds a background colour taken from the layout or site style.
 */
package com.almenix.nfc.components.adbanner;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.ComponentApp;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawJava;
import com.almenix.nfc.api.DImage;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.api.DSite;
import com.almenix.nfc.api.DSize;
import com.almenix.nfc.api.DStyle;
import com.almenix.nfc.api.IDInspector;

import java.util.ResourceBundle;

public class AdBanner extends ComponentApp {

	// instance variables
	DAssetManager assetMan;

	/**
	 * Prefix returned by the applet object's getCodeBase in onDrop; every bundled file name there
	 * is appended to it.
	 */
	String theCodebase;
	/**
	 * The only drawable object this component adds to the layout, so every resize goes through it;
	 * it stays null until onDrop, so PropertyListener and onPublish depend on onDrop having run.
	 */
	DDrawJava theJavaApplet;
	/**
	 * Capacity of the three slot arrays allocated in onDrop; the Number_of_Images setter clamps
	 * numOfImages to MAX_IMAGES, which keeps every slot loop in bounds.
	 */
	static final int MAX_IMAGES = 50;
	/**
	 * The transitions array is indexed by the same slot counter as the image arrays, so it relies
	 * on this equalling MAX_IMAGES.
	 */
	static final int MAX_TRANSITIONS = 50;

	// standard image size code
	static final byte IMAGE_SIZE = 0x00;
	/**
	 * Values of bannerType: IMAGE_SIZE makes the banner follow its images, STANDARD_BANNER uses
	 * one of the fixed sizes below, CUSTOM_SIZE takes Width and Height as entered; the type also
	 * decides which rows onInspect lists.
	 */
	static final byte STANDARD_BANNER = 0x01;
	static final byte CUSTOM_SIZE = 0x02;

	// standard banner size code
	static final byte FULL_BANNER = 0x00;
	/**
	 * Values of bannerSize; the Banner_Size setter maps each code to its width/height pair, and
	 * the resize prompt in PropertyListener maps a pair back to its code.
	 */
	static final byte FULL_BANNER_W_MENUBAR = 0x01;
	static final byte HALF_BANNER = 0x02;
	static final byte SQUARE_BUTTON = 0x03;
	static final byte BUTTON_1 = 0x04;
	static final byte BUTTON_2 = 0x05;
	static final byte MICRO_BUTTON = 0x06;
	static final byte VERTICAL_BANNER = 0x07;

	// transition code
	static final byte COLUMN_TRANSITION = 0x00;
	/**
	 * Stored per slot in transitions and turned into the names Column through Unroll by onPublish.
	 */
	static final byte FADE_TRANSITION = 0x01;
	static final byte ROTATE_TRANSITION = 0x02;
	static final byte SMASH_TRANSITION = 0x03;
	static final byte TEAR_TRANSITION = 0x04;
	static final byte UNROLL_TRANSITION = 0x05;

	// standard image dimensions
	static final short FULL_BANNER_WIDTH = 468; //000
	/**
	 * Width/height pairs for each standard code; BUTTON_1, BUTTON_2 and VERTICAL_BANNER share
	 * width 120, so the reverse lookup has to tell them apart by height.
	 */
	static final short FULL_BANNER_HEIGHT = 60;

	static final short FULL_BANNER_W_MENUBAR_WIDTH = 392; //001
	static final short FULL_BANNER_W_MENUBAR_HEIGHT = 72;

	static final short HALF_BANNER_WIDTH = 234; //002
	static final short HALF_BANNER_HEIGHT = 60;

	static final short SQUARE_BUTTON_WIDTH = 125; //003
	static final short SQUARE_BUTTON_HEIGHT = 125;

	static final short BUTTON_1_WIDTH = 120; //004
	static final short BUTTON_1_HEIGHT = 90;

	static final short BUTTON_2_WIDTH = 120; //005
	static final short BUTTON_2_HEIGHT = 60;

	static final short MICRO_BUTTON_WIDTH = 88; //006
	static final short MICRO_BUTTON_HEIGHT = 31;

	static final short VERTICAL_BANNER_WIDTH = 120; //007
	static final short VERTICAL_BANNER_HEIGHT = 240;

	// default pause time and name of file
	static final short DEFAULT_PAUSE_TIME = 3;
	/**
	 * The three default images that onDrop registers as assets in slots 0 to 2.
	 */
	static final String DEFAULT_IMAGE1 = new String("adbanner.gif");
	static final String DEFAULT_IMAGE2 = new String("adbanner2.gif");
	static final String DEFAULT_IMAGE3 = new String("adbanner3.gif");
	/**
	 * Main applet class, joined to the codebase in onDrop; the helper classes are added there
	 * separately.
	 */
	static final String JAVA_APPLET = new String("DynamicBanner.class");
	/**
	 * These strings are read from the resource bundle once when the class loads, so a missing
	 * bundle or key fails class initialization with MissingResourceException.
	 */
	static final String ALT_TAG = new String(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Component_Name"));
	static final String AUTO_RESIZE_QUESTION = new String(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Images_wrong_size"));
	static final String AUTO_RESIZING_OFF_WARNING = new String(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Images_same_size"));
	/**
	 * Has to equal the number of default images that onDrop stores, because every slot below
	 * numOfImages is read as holding an image.
	 */
	static final int DEFAULT_NUM_OF_IMAGES = 3; // Variable to store the number of
												// default images.

	static final String WARN_INCOMPAT_MESSAGE = new String(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Resizing_browser_warning"));
	static final String WARN_BAD_SIZING = new String(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Mismatched_images"));
	/**
	 * Integer-coded state read and written by PropertyListener; autoResize, warnIncompat and
	 * warnBadSizing are used as 0/1 flags, and the size checks set at most one of the two warning
	 * flags.
	 */
	int bannerSize;
	int bannerType;
	int bannerHeight;
	int bannerWidth;
	int pauseTime;
	int numOfImages;
	int autoResize;
	int warnIncompat;
	int warnBadSizing;
	/**
	 * Static, so a warning shown by onPublish is suppressed for every banner instance until
	 * onInstall or onDrop resets the flag.
	 */
	static int warnIncompatDisplayedFlag;
	static int warnBadSizingDisplayedFlag;
	/**
	 * Set when an image slot changes and cleared by the standard-size check, so the resize
	 * question is asked at most once per change.
	 */
	int imageChangeFlag;
	/**
	 * Parallel arrays indexed by slot; imageNames and imageURLs hold asset ids from assetMan, and
	 * 0 marks a slot with no asset.
	 */
	int[] transitions;
	int[] imageNames;
	int[] imageURLs;

	/**
	 * With Get equal to 1 it returns the named value as a decimal string; otherwise it parses
	 * Value (a non-numeric Value throws NumberFormatException) and applies it. Every set, and
	 * every get whose name matched nothing, then falls through to the size check and returns null.
	 */
	public String PropertyListener(String Event, String Value, int Get, int propIndex, IDInspector insp) {

		int cnt;
		DMessageBox msg = new DMessageBox();

		// getting subProperties

		if (Get == 1) {
			// Names are compared with the bundle's localized text, so Event has to match it
			// exactly.
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Banner_Type")) == 0) {
				return Integer.toString(this.bannerType);
			}
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Banner_Size")) == 0) {
				return Integer.toString(this.bannerSize);
			}
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Width")) == 0) {
				return Integer.toString(this.bannerWidth);
			}
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Height")) == 0) {
				return Integer.toString(this.bannerHeight);
			}
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Pause_Time")) == 0) {
				return Integer.toString(this.pauseTime);
			}
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Number_of_Images")) == 0) {
				return Integer.toString(this.numOfImages);
			}
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Automatic_Resizing")) == 0) {
				return Integer.toString(this.autoResize);
			}
			// Per-slot names are a label plus a 1-based index, so the label for Image_Number
			// followed by "3" refers to slot 2; only slots below numOfImages are matched.
			for (cnt = 0; cnt < numOfImages; cnt++) {
				if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Image_Number") + Integer.toString(cnt + 1)) == 0) {
					return Integer.toString(imageNames[cnt]);
				} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("URL_For_Image") + Integer.toString(cnt + 1)) == 0) {
					return Integer.toString(imageURLs[cnt]);
				} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Transition") + Integer.toString(cnt + 1)) == 0) {
					return Integer.toString(transitions[cnt]);
				}
			}
		}
		// setting subproperties
		else {
			if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Banner_Type")) == 0) {
				// Only IMAGE_SIZE resizes here; the other types keep the current width and height
				// until Banner_Size, Width or Height is set.
				this.bannerType = Integer.parseInt(Value);
				// banner sized by its first image
				if (this.bannerType == IMAGE_SIZE) {
					// get the image size and set as if single static image
					DImage imageSizer = new DImage();
					// The banner takes its size from the image in slot 0.
					String theImageFile = assetMan.GetAssetLocation(imageNames[0], 1, 1);
					imageSizer.setImageFile(theImageFile);
					if (this.bannerType == IMAGE_SIZE) {
						DSize currentImageSize = imageSizer.getSize();
						this.bannerWidth = currentImageSize.getWidth();
						this.bannerHeight = currentImageSize.getHeight();
						theJavaApplet.SetSize(this.bannerWidth, this.bannerHeight);
					}
				}
			} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Banner_Size")) == 0) {
				this.bannerSize = Integer.parseInt(Value);
				// An unknown code stores bannerSize but leaves the size as it was; for example "3"
				// selects SQUARE_BUTTON and sizes the applet to 125x125.
				switch (bannerSize) {
				case FULL_BANNER:
					bannerWidth = FULL_BANNER_WIDTH;
					bannerHeight = FULL_BANNER_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				case FULL_BANNER_W_MENUBAR:
					bannerWidth = FULL_BANNER_W_MENUBAR_WIDTH;
					bannerHeight = FULL_BANNER_W_MENUBAR_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				case HALF_BANNER:
					bannerWidth = HALF_BANNER_WIDTH;
					bannerHeight = HALF_BANNER_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				case SQUARE_BUTTON:
					bannerWidth = SQUARE_BUTTON_WIDTH;
					bannerHeight = SQUARE_BUTTON_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				case BUTTON_1:
					bannerWidth = BUTTON_1_WIDTH;
					bannerHeight = BUTTON_1_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				case BUTTON_2:
					bannerWidth = BUTTON_2_WIDTH;
					bannerHeight = BUTTON_2_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				case MICRO_BUTTON:
					bannerWidth = MICRO_BUTTON_WIDTH;
					bannerHeight = MICRO_BUTTON_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				case VERTICAL_BANNER:
					bannerWidth = VERTICAL_BANNER_WIDTH;
					bannerHeight = VERTICAL_BANNER_HEIGHT;
					theJavaApplet.SetSize(bannerWidth, bannerHeight);
					break;
				}
			} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Width")) == 0) {
				// A zero or negative width becomes 1, so "-5" yields 1; the height keeps its
				// previous value.
				if (Integer.parseInt(Value) <= 0) {
					bannerWidth = 1;
				} else {
					bannerWidth = Integer.parseInt(Value);
				}
				theJavaApplet.SetSize(bannerWidth, bannerHeight);

			} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Height")) == 0) {
				if (Integer.parseInt(Value) <= 0) {
					bannerHeight = 1;
				} else {
					bannerHeight = Integer.parseInt(Value);
				}
				theJavaApplet.SetSize(bannerWidth, bannerHeight);
			} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Automatic_Resizing")) == 0) {
				// Stored as given; the size check below may turn it back to 0 and show a warning.
				this.autoResize = Integer.parseInt(Value);
			} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Pause_Time")) == 0) {
				// The pause time is at least 1 and has no upper bound.
				if (Integer.parseInt(Value) <= 0) {
					pauseTime = 1;
				} else {
					pauseTime = Integer.parseInt(Value);
				}
			} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Number_of_Images")) == 0) {
				// Keep the number of images between 1 and 50.
				int oldNumOfImages = 0;
				// Clamps the count to 1..MAX_IMAGES, so "0" gives 1 and "80" gives 50, and records
				// the old count so the slots that were dropped can be cleared.
				if (Integer.parseInt(Value) <= 0) {
					oldNumOfImages = numOfImages;
					numOfImages = 1;
				} else if (Integer.parseInt(Value) > MAX_IMAGES) {
					oldNumOfImages = numOfImages;
					numOfImages = MAX_IMAGES;
				} else {
					oldNumOfImages = numOfImages;
					numOfImages = Integer.parseInt(Value);
				}
				// if the number of images has decreased, remove the unneccessary
				// assests.
				if (oldNumOfImages > numOfImages) {
					// Remove the unneed image assests from the asset location.
					for (int i = numOfImages; i < oldNumOfImages; i++) {
						assetMan.RemoveAsset(imageNames[i]);
						imageNames[i] = 0;
						assetMan.RemoveAsset(imageURLs[i]);
						imageURLs[i] = 0;
						transitions[i] = 0;
					}

					// Scans down from the last kept slot to the highest one that holds an image,
					// shows it and resizes the applet, then stops; if no kept slot has an image,
					// nothing changes.
					for (int i = numOfImages - 1; i >= 0; i--) {
						if (imageNames[i] != 0) {
							String theImageFile = assetMan.GetAssetLocation(imageNames[i], 1, 1);
							this.theJavaApplet.setImageFile(theImageFile);
							if (this.bannerType == IMAGE_SIZE) {
								DImage imageSizer = new DImage();

								imageSizer.setImageFile(theImageFile);

								DSize currentImageSize = imageSizer.getSize();
								this.bannerWidth = currentImageSize.getWidth();
								this.bannerHeight = currentImageSize.getHeight();
								theJavaApplet.SetSize(this.bannerWidth, this.bannerHeight);
								// The position rectangle keeps its top-left corner, and its right
								// and bottom edges are recomputed from the new size.
								DRect r = this.theJavaApplet.getObjectRect();
								this.theJavaApplet.SetPositionRect(r.getLeft(), r.getTop(), r.getLeft() + this.bannerWidth, r.getTop() + this.bannerHeight);
							} else {
								this.theJavaApplet.SetSize(this.bannerWidth, this.bannerHeight);
								DRect r = this.theJavaApplet.getObjectRect();
								this.theJavaApplet.SetPositionRect(r.getLeft(), r.getTop(), r.getLeft() + this.bannerWidth, r.getTop() + this.bannerHeight);
							}
							break;
						}
					}
				}
			} else {
				for (cnt = 0; cnt < numOfImages; cnt++) {
					if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Image_Number") + Integer.toString(cnt + 1)) == 0) {
						// If the name was not the default value, than remove the orginal assest.
						if (imageNames[cnt] != 0) {
							assetMan.RemoveAsset(imageNames[cnt]);
						}
						// Value carries the new asset id in decimal.
						imageNames[cnt] = Integer.parseInt(Value, 10);
						String theImageFile = assetMan.GetAssetLocation(imageNames[cnt], 1, 1);
						// The applet switches to the image that was just set, whichever slot it is
						// in.
						this.theJavaApplet.setImageFile(theImageFile);
						// Setting this flag allows the standard-size branch below to ask once about
						// resizing to the new image.
						this.imageChangeFlag = 1;

						if (this.bannerType == IMAGE_SIZE) {
							DImage imageSizer = new DImage();

							imageSizer.setImageFile(theImageFile);

							DSize currentImageSize = imageSizer.getSize();
							this.bannerWidth = currentImageSize.getWidth();
							this.bannerHeight = currentImageSize.getHeight();
							theJavaApplet.SetSize(this.bannerWidth, this.bannerHeight);
							DRect r = this.theJavaApplet.getObjectRect();
							this.theJavaApplet.SetPositionRect(r.getLeft(), r.getTop(), r.getLeft() + this.bannerWidth, r.getTop() + this.bannerHeight);
						} else {
							// Without IMAGE_SIZE the stored banner size is reapplied instead of
							// the image's size.
							this.theJavaApplet.SetSize(this.bannerWidth, this.bannerHeight);
						}
					} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("URL_For_Image") + Integer.toString(cnt + 1)) == 0) {
						this.imageURLs[cnt] = Integer.parseInt(Value, 10);
					} else if (Event.compareTo(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Transition") + Integer.toString(cnt + 1)) == 0) {
						// The code is stored as given; onPublish turns values outside the six
						// known codes into an empty name.
						this.transitions[cnt] = Integer.parseInt(Value, 10);
					}
				}
			}
		}

		// From here on, the warning flags are recomputed from the current images on every call
		// that gets this far.
		DImage currentImage = new DImage();
		DImage nextImage = new DImage();
		DSize currentSizer = new DSize();
		DSize nextSizer = new DSize();
		int sizesDiffer = 0;

		// With IMAGE_SIZE the banner follows the images, so the only question is whether all slots
		// have the same size.
		if (this.bannerType == IMAGE_SIZE) {
			if (this.numOfImages > 1) {
				currentImage.setImageFile(assetMan.GetAssetLocation(imageNames[0], 0, 1));
				currentSizer = currentImage.getSize();
				// Each image is compared with the one before it, and sizesDiffer becomes 1 at the first
				// change of width or height. With all images equal, currentSizer ends up holding
				// their common size.
				for (int i = 1; i < numOfImages; i++) {
					nextImage.setImageFile(assetMan.GetAssetLocation(imageNames[i], 0, 1));
					nextSizer = nextImage.getSize();
					if (currentSizer.getWidth() != nextSizer.getWidth() || currentSizer.getHeight() != nextSizer.getHeight()) {
						sizesDiffer = 1;
						break;
					}
					currentImage = nextImage;
					currentSizer = nextSizer;
				}

				// Unequal sizes raise warnIncompat when auto-resizing is on and warnBadSizing
				// otherwise; equal sizes turn auto-resizing off with a warning, because there is
				// nothing to resize.
				if (sizesDiffer == 1) {
					if (this.autoResize == 1) {
						this.warnIncompat = 1;
						this.warnBadSizing = 0;
					} else {
						this.warnBadSizing = 1;
						this.warnIncompat = 0;
					}
				} else {
					if (this.autoResize == 1) {
						msg.Warnning(AUTO_RESIZING_OFF_WARNING);
						this.autoResize = 0;
					}
					this.warnIncompat = 0;
					this.warnBadSizing = 0;
				}
			} else {
				if (this.autoResize == 1) {
					msg.Warnning(AUTO_RESIZING_OFF_WARNING);
					this.autoResize = 0;
				}
				this.warnIncompat = 0;
				this.warnBadSizing = 0;
			}
		} else if (this.bannerType == CUSTOM_SIZE) {
			if (this.numOfImages > 1) {
				currentImage.setImageFile(assetMan.GetAssetLocation(imageNames[0], 0, 1));
				currentSizer = currentImage.getSize();
				for (int i = 1; i < numOfImages; i++) {
					nextImage.setImageFile(assetMan.GetAssetLocation(imageNames[i], 0, 1));
					nextSizer = nextImage.getSize();
					if (currentSizer.getWidth() != nextSizer.getWidth() || currentSizer.getHeight() != nextSizer.getHeight()) {
						sizesDiffer = 1;
						break;
					}
					currentImage = nextImage;
					currentSizer = nextSizer;
				}
				if (sizesDiffer == 1) {
					if (this.autoResize == 1) {
						this.warnIncompat = 1;
						this.warnBadSizing = 0;

					} else {
						this.warnBadSizing = 1;
						this.warnIncompat = 0;
					}
				} else {
					if (currentSizer.getWidth() == this.bannerWidth && currentSizer.getHeight() == this.bannerHeight) {
						if (this.autoResize == 1) {
							msg.Warnning(AUTO_RESIZING_OFF_WARNING);
							this.autoResize = 0;
						}
						this.warnIncompat = 0;
						this.warnBadSizing = 0;
					} else {
						if (this.autoResize == 1) {
							this.warnIncompat = 1;
							this.warnBadSizing = 0;
						} else {
							this.warnBadSizing = 1;
							this.warnIncompat = 0;
						}
					}
				}
			} else {
				// With a single image, a size mismatch clears both flags, and a match only turns
				// off auto-resizing.
				currentImage.setImageFile(assetMan.GetAssetLocation(imageNames[0], 0, 1));
				currentSizer = currentImage.getSize();
				if (currentSizer.getWidth() == this.bannerWidth && currentSizer.getHeight() == this.bannerHeight) {
					if (this.autoResize == 1) {
						msg.Warnning(AUTO_RESIZING_OFF_WARNING);
						this.autoResize = 0;
					}
					this.warnIncompat = 0;
					this.warnBadSizing = 0;
				} else {
					this.warnIncompat = 0;
					this.warnBadSizing = 0;
				}
			}
		} else {
			// Standard banners, and any other type code, follow the custom rules, except that a
			// mismatch with auto-resizing off after an image change asks whether to resize.
			if (this.numOfImages > 1) {
				currentImage.setImageFile(assetMan.GetAssetLocation(imageNames[0], 0, 1));
				currentSizer = currentImage.getSize();
				for (int i = 1; i < numOfImages; i++) {
					nextImage.setImageFile(assetMan.GetAssetLocation(imageNames[i], 0, 1));
					nextSizer = nextImage.getSize();

					if (currentSizer.getWidth() != nextSizer.getWidth() || currentSizer.getHeight() != nextSizer.getHeight()) {
						sizesDiffer = 1;
						break;
					}
					currentImage = nextImage;
					currentSizer = nextSizer;
				}
				if (sizesDiffer == 1) {
					if (this.autoResize == 1) {
						this.warnIncompat = 1;
						this.warnBadSizing = 0;
					} else {
						this.warnBadSizing = 1;
						this.warnIncompat = 0;
					}
				} else {
					if (currentSizer.getWidth() == this.bannerWidth && currentSizer.getHeight() == this.bannerHeight) {
						if (this.autoResize == 1) {
							msg.Warnning(AUTO_RESIZING_OFF_WARNING);
							this.autoResize = 0;
						}
						this.warnIncompat = 0;
						this.warnBadSizing = 0;
					} else {
						if (this.autoResize == 1) {
							this.warnIncompat = 1;
							this.warnBadSizing = 0;
						}

						else if (this.imageChangeFlag == 1) {
							// The flag is cleared before the question, so the user is asked only
							// once for each image change.
							this.imageChangeFlag = 0;
							if (msg.Alert(AUTO_RESIZE_QUESTION) == 1) {
								// The common image size is looked up by width and then by height;
								// for example, 120x240 selects VERTICAL_BANNER. A standard width
								// with no matching height leaves the size and both warning flags
								// unchanged.
								switch (currentSizer.getWidth()) {
								case FULL_BANNER_WIDTH:
									if (currentSizer.getHeight() == FULL_BANNER_HEIGHT) {
										bannerSize = FULL_BANNER;
										bannerWidth = FULL_BANNER_WIDTH;
										bannerHeight = FULL_BANNER_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									}
									break;

								case FULL_BANNER_W_MENUBAR_WIDTH:
									if (currentSizer.getHeight() == FULL_BANNER_W_MENUBAR_HEIGHT) {
										bannerSize = FULL_BANNER_W_MENUBAR;
										bannerWidth = FULL_BANNER_W_MENUBAR_WIDTH;
										bannerHeight = FULL_BANNER_W_MENUBAR_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									}
									break;

								case HALF_BANNER_WIDTH:
									if (currentSizer.getHeight() == HALF_BANNER_HEIGHT) {
										bannerSize = HALF_BANNER;
										bannerWidth = HALF_BANNER_WIDTH;
										bannerHeight = HALF_BANNER_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									}
									break;

								case SQUARE_BUTTON_WIDTH:
									if (currentSizer.getHeight() == SQUARE_BUTTON_HEIGHT) {
										bannerSize = SQUARE_BUTTON;
										bannerWidth = SQUARE_BUTTON_WIDTH;
										bannerHeight = SQUARE_BUTTON_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									}
									break;

								// BUTTON_1, BUTTON_2 and VERTICAL_BANNER share the same width
								case BUTTON_1_WIDTH:
									if (currentSizer.getHeight() == BUTTON_1_HEIGHT) {
										bannerSize = BUTTON_1;
										bannerWidth = BUTTON_1_WIDTH;
										bannerHeight = BUTTON_1_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									} else if (currentSizer.getHeight() == BUTTON_2_HEIGHT) {
										bannerSize = BUTTON_2;
										bannerWidth = BUTTON_2_WIDTH;
										bannerHeight = BUTTON_2_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									} else if (currentSizer.getHeight() == VERTICAL_BANNER_HEIGHT) {
										bannerSize = VERTICAL_BANNER;
										bannerWidth = VERTICAL_BANNER_WIDTH;
										bannerHeight = VERTICAL_BANNER_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									}

									break;

								case MICRO_BUTTON_WIDTH:
									if (currentSizer.getHeight() == MICRO_BUTTON_HEIGHT) {
										bannerSize = MICRO_BUTTON;
										bannerWidth = MICRO_BUTTON_WIDTH;
										bannerHeight = MICRO_BUTTON_HEIGHT;
										theJavaApplet.SetSize(bannerWidth, bannerHeight);
									}
									break;

								default:
									// A width that matches no standard size switches the banner to
									// IMAGE_SIZE and takes the image's own size, for example
									// 300x100.
									bannerType = IMAGE_SIZE;
									bannerWidth = currentSizer.getWidth();
									bannerHeight = currentSizer.getHeight();
									theJavaApplet.SetSize(bannerWidth, bannerHeight);
									break;
								}

							} else {
								// Declining the resize leaves the mismatch in place, and it is
								// reported at publish time.
								this.warnBadSizing = 1;
								this.warnIncompat = 0;
							}
						} else {
							this.warnBadSizing = 1;
							this.warnIncompat = 0;
						}
					}
				}
			} else {
				// A single image is handled like the custom single-image case.
				currentImage.setImageFile(assetMan.GetAssetLocation(imageNames[0], 0, 1));
				currentSizer = currentImage.getSize();
				if (currentSizer.getWidth() == this.bannerWidth && currentSizer.getHeight() == this.bannerHeight) {
					if (this.autoResize == 1) {
						msg.Warnning(AUTO_RESIZING_OFF_WARNING);
						this.autoResize = 0;
					}
					this.warnIncompat = 0;
					this.warnBadSizing = 0;
				} else {
					this.warnIncompat = 0;
					this.warnBadSizing = 0;
				}
			}
		}

		// The inspector is notified after each change so it can refresh; the rows it shows depend
		// on bannerType and numOfImages.
		if (insp != null) {
			insp.OnPropertyChanged(-1);
		}

		return null;
	}

	/**
	 * Swaps the low and high bytes and drops anything above 24 bits: 0x112233 gives r=0x330000,
	 * g=0x002200 and b=0x11, so the result is 0x332211.
	 */
	private int convertBGRtoRGB(int BGRColor) {
		int r = (BGRColor & 0x0000FF) << 16;
		int g = (BGRColor & 0x00FF00);
		int b = (BGRColor & 0xFF0000) >> 16;

		return r + g + b;
	}

	/**
	 * Runs only when fDrop is 1. It resets all state to an image-sized banner with three default
	 * slots and needs assetMan from onInstall.
	 */
	public void onDrop(DLayout layout, DRect r, int fDrop) {

		if (fDrop != 1) {
			return;
		}

		this.autoResize = 0;
		this.imageChangeFlag = 0;
		this.warnIncompat = 0;
		this.warnBadSizing = 0;
		this.warnIncompatDisplayedFlag = 0;
		this.warnBadSizingDisplayedFlag = 0;

		this.bannerType = IMAGE_SIZE;
		this.pauseTime = DEFAULT_PAUSE_TIME;
		this.numOfImages = DEFAULT_NUM_OF_IMAGES;
		this.imageNames = new int[MAX_IMAGES];
		this.imageURLs = new int[MAX_IMAGES];
		this.transitions = new int[MAX_TRANSITIONS];

		for (int cnt = 0; cnt < MAX_IMAGES; cnt++) {
			this.imageURLs[cnt] = 0;
			this.imageNames[cnt] = 0;
		}

		// A fresh applet object, so a second drop on the same component replaces the earlier
		// reference.
		this.theJavaApplet = new DDrawJava();
		this.theCodebase = theJavaApplet.getCodeBase();
		new DMessageBox();
		// Shows the first default image; its file is read back below to size the banner.
		this.theJavaApplet.setImageFile(theCodebase + DEFAULT_IMAGE1);
		this.theJavaApplet.setAppletFileName(theCodebase + JAVA_APPLET);
		// Helper classes shipped with the applet: two shared ones plus one for each of the six
		// transition codes.
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "BannerData.class");
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "BannerTransition.class");
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "ColumnTransition.class");
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "FadeTransition.class");
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "RotateTransition.class");
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "SmashTransition.class");
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "TearTransition.class");
		this.theJavaApplet.AddAdditionalAppletFile(theCodebase + "UnrollTransition.class");
		this.theJavaApplet.setStretch(2);
		this.theJavaApplet.setAltTag(ALT_TAG);
		this.theJavaApplet.setName("funny name");

		// Registers the defaults and keeps their ids in slots 0 to 2, so the slots match
		// DEFAULT_NUM_OF_IMAGES.
		this.imageNames[0] = assetMan.AddAsset(theCodebase + DEFAULT_IMAGE1, "Image", "/");
		this.imageNames[1] = assetMan.AddAsset(theCodebase + DEFAULT_IMAGE2, "Image", "/");
		this.imageNames[2] = assetMan.AddAsset(theCodebase + DEFAULT_IMAGE3, "Image", "/");

		String javaFileLocation = this.theJavaApplet.getImageFile();

		DImage imageSizer = new DImage();
		imageSizer.setImageFile(javaFileLocation);
		DSize currentImageSize = imageSizer.getSize();
		this.bannerWidth = currentImageSize.getWidth();
		this.bannerHeight = currentImageSize.getHeight();
		// Places the banner at the drop point's top-left corner at the image's natural size; the
		// right and bottom edges of r are not used.
		this.theJavaApplet.SetPositionRect(r.getLeft(), r.getTop(), r.getLeft() + currentImageSize.getWidth(), r.getTop() + currentImageSize.getHeight());

		this.theJavaApplet.setStretch(2);

		// The object is added only after its image, files and position are set.
		layout.AddObject(this.theJavaApplet);
	}

	protected void onFinalize() {
		// Removes the image assets in the slots still in use; slots beyond numOfImages were
		// already cleared when the count went down.
		for (int cnt = 0; cnt < numOfImages; cnt++) {
			if (imageNames[cnt] != 0) {
				assetMan.RemoveAsset(imageNames[cnt]);
			}
		}
	}

	public void onInspect(CStringArray Names, CStringArray Types) {
		// Names and Types are appended in pairs in the same order. Width and Height appear only
		// for CUSTOM_SIZE, Banner_Size only for STANDARD_BANNER, and neither for IMAGE_SIZE. Each
		// slot adds three rows whose names PropertyListener matches.
		Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Banner_Type"));
		Types.Set("Set(" + ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Image_Size_List") + ")");

		if (this.bannerType == CUSTOM_SIZE) {
			Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Width"));
			Types.Set("Collection");
			Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Height"));
			Types.Set("Collection");
		} else if (this.bannerType == STANDARD_BANNER) {
			Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Banner_Size"));
			Types.Set("Set(" + ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Banner_Size_List") + ")");
		}
		Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Automatic_Resizing"));
		Types.Set("Set(" + ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Automatic_Resizing_List") + ")");
		Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Pause_Time"));
		Types.Set("Collection");
		Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Number_of_Images"));
		Types.Set("Collection");
		for (int cnt = 0; cnt < numOfImages; cnt++) {
			Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Image_Number") + Integer.toString(cnt + 1));
			Types.Set("Image");
			Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("URL_For_Image") + Integer.toString(cnt + 1));
			Types.Set("Link");
			Names.Set(ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Transition") + Integer.toString(cnt + 1));
			Types.Set("Set(" + ResourceBundle.getBundle("com/almenix/nfc/components/adbanner/adbanner").getString("Transition_List") + ")");
		}
	}

	public String onInstall(DAssetManager asm, String codebase) {
		// Has to run before onDrop, which registers assets through this manager; it also resets
		// the shared warning flags and returns the localized name.
		this.assetMan = asm;
		this.warnIncompatDisplayedFlag = 0;
		this.warnBadSizingDisplayedFlag = 0;
		return ALT_TAG;
	}

	public void onPublish(DAssetManager asm, int context) {

		String theLoc, theURL, theTransition;
		// In context 1, image locations come from GetAssetLocation; in any other context they come
		// from GetAssetRelativeLocation, while link locations always use GetAssetLocation.
		if (context == 1) {
			for (int cnt = 0; cnt < numOfImages; cnt++) {
				theLoc = this.assetMan.GetAssetLocation(this.imageNames[cnt], context, 1);
				theURL = this.assetMan.GetAssetLocation(this.imageURLs[cnt], context, 1);
				theTransition = new String();
				// An unknown transition code leaves the name empty, so that parameter ends in a
				// trailing comma.
				switch (transitions[cnt]) {
				case COLUMN_TRANSITION:
					theTransition = "Column";
					break;
				case FADE_TRANSITION:
					theTransition = "Fade";
					break;
				case ROTATE_TRANSITION:
					theTransition = "Rotate";
					break;
				case SMASH_TRANSITION:
					theTransition = "Smash";
					break;
				case TEAR_TRANSITION:
					theTransition = "Tear";
					break;
				case UNROLL_TRANSITION:
					theTransition = "Unroll";
					break;
				}
				// Parameters are named from 0 (banner0, banner1, ...) and hold
				// "image,link,transition".
				this.theJavaApplet.AddParam("banner" + Integer.toString(cnt), "String", theLoc + "," + theURL + "," + theTransition);
			}
		} else {
			for (int cnt = 0; cnt < numOfImages; cnt++) {
				theLoc = this.assetMan.GetAssetRelativeLocation(this.imageNames[cnt], context, 1);
				theURL = this.assetMan.GetAssetLocation(this.imageURLs[cnt], context, 1);
				theTransition = new String();
				switch (transitions[cnt]) {
				case COLUMN_TRANSITION:
					theTransition = "Column";
					break;
				case FADE_TRANSITION:
					theTransition = "Fade";
					break;
				case ROTATE_TRANSITION:
					theTransition = "Rotate";
					break;
				case SMASH_TRANSITION:
					theTransition = "Smash";
					break;
				case TEAR_TRANSITION:
					theTransition = "Tear";
					break;
				case UNROLL_TRANSITION:
					theTransition = "Unroll";
					break;
				}
				this.theJavaApplet.AddParam("banner" + Integer.toString(cnt), "String", theLoc + "," + theURL + "," + theTransition);
			}
		}

		DLayout layout = theJavaApplet.getLayout();
		DSite theSite = layout.getSite();
		DStyle style = theSite.getCurrentStyle();
		DMessageBox msg = new DMessageBox();

		// Each pending warning is shown once; the static flags keep it from repeating until
		// onInstall or onDrop resets them.
		if (this.warnIncompat == 1 && this.warnIncompatDisplayedFlag == 0) {
			msg.Warnning(WARN_INCOMPAT_MESSAGE);
			this.warnIncompatDisplayedFlag = 1;
		}
		if (this.warnBadSizing == 1 && this.warnBadSizingDisplayedFlag == 0) {
			msg.Warnning(WARN_BAD_SIZING);
			this.warnBadSizingDisplayedFlag = 1;
		}

		this.theJavaApplet.AddParam("autoResize", "String", Integer.toString(this.autoResize));
		this.theJavaApplet.AddParam("delay", "String", Integer.toString(this.pauseTime));

		String holder = new String();

		// 0: layout has no own background, use the style's; 1: solid color
		int backgroundStyle = layout.getBackgroundStyle();
		switch (backgroundStyle) {
		case 0:
			backgroundStyle = style.getBackgroundStyle();
			if (backgroundStyle == 1) {
				// The colour is written as six upper-case hex digits; BGR 0x0000FF becomes
				// "#FF0000", and BGR 0x100000 becomes "10", padded to "#000010".
				holder = Integer.toHexString(convertBGRtoRGB(style.getBackgroundColor())).toUpperCase();
				while (holder.length() < 6)
					holder = "0" + holder;
				this.theJavaApplet.AddParam("bgcolor", "String", "#" + holder);
			}
			break;
		case 1:
			// The layout has its own solid colour; any other background style value adds no
			// bgcolor parameter.
			holder = Integer.toHexString(convertBGRtoRGB(layout.getBackgroundColor())).toUpperCase();
			while (holder.length() < 6)
				holder = "0" + holder;
			this.theJavaApplet.AddParam("bgcolor", "String", "#" + holder);
			break;
		}
	}
}
