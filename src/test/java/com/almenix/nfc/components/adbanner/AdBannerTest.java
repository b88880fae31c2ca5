/*
 * Tests AdBanner by making only the calls a host makes: each test gets a new banner, installed and
 * dropped on a page with a solid white background. Inspector edits use PropertyListener with flag
 * 0 and reads use flag 1. Image and link values are asset ids from the shared register, and images
 * are real PNG files in a temporary folder. Standard output is captured so that warnings and
 * questions can be counted, and standard input is replaced where a question needs an answer. Both
 * streams are put back after every test.
 */
package com.almenix.nfc.components.adbanner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawJava;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.api.DSite;
import com.almenix.nfc.api.DStyle;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Joins AdBanner to the stand-in host API as the example host does: install, drop at (10, 20),
 * then inspector edits, publish and delete.
 */
class AdBannerTest {
	/**
	 * shown counts these texts as regular expressions. Their dots still match themselves, but
	 * adding brackets or similar characters would change what matches.
	 */
	static final String BAD_SIZING = "The images are of different sizes, or not the size of the banner.";
	static final String RESIZE_QUESTION = "Resize the banner to fit them";
	static final String AUTO_RESIZING_OFF = "All the images are the same size, so Automatic Resizing has been turned off.";

	@TempDir
	Path dir;
	/**
	 * Every banner dropped in a test shares this register, so all of their default images land in
	 * one place.
	 */
	final DAssetManager asm = new DAssetManager();
	/**
	 * Site style 0 with a solid page colour of 0xFFFFFF, which publishGivesAppletParams expects to
	 * read as "#FFFFFF".
	 */
	final DLayout layout = new DLayout(new DSite(new DStyle(0, 0)), 1, 0xFFFFFF);
	/**
	 * Ends with "/". The expected paths of the default images and class files are built by
	 * appending to it.
	 */
	final String codebase = new DDrawJava().getCodeBase();
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	final PrintStream stdout = System.out;
	final InputStream stdin = System.in;
	AdBanner banner;
	/**
	 * Counts the change notices the banner sends through set's callback.
	 */
	int changes;

	@BeforeEach
	void installAndDrop() {
		// Autoflush puts each println into out at once. The stream is redirected before the drop,
		// so anything install or drop prints is counted too.
		System.setOut(new PrintStream(out, true));
		banner = dropOn(layout);
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
		// Only standardBannerGetsImages replaces standard input, but restoring it every time keeps
		// an unread answer out of the next test.
		System.setIn(stdin);
	}

	AdBanner dropOn(DLayout page) {
		AdBanner dropped = new AdBanner();
		dropped.onInstall(asm, codebase);
		// The rect has zero size at (10, 20) and the flag is 1. The tests expect the banner to
		// size itself: 468x60 with the default images.
		dropped.onDrop(page, new DRect(10, 20, 10, 20), 1);
		return dropped;
	}

	String image(int width, int height) throws IOException {
		// The file is named by its size, so two images of the same size share one file. The PNG is
		// black, and only its size matters.
		File file = dir.resolve(width + "x" + height + ".png").toFile();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	void set(String name, String value) {
		// Flag 0 writes. The row is always passed as 0, and the lambda serves as the IDInspector
		// by counting OnPropertyChanged calls.
		banner.PropertyListener(name, value, 0, 0, property -> changes++);
	}

	String get(String name) {
		// Flag 1 reads with no inspector. The result is decimal text, or null for a row that is
		// not active.
		return banner.PropertyListener(name, "", 1, 0, null);
	}

	int setAsset(String name, String location, String type) {
		// The asset is registered under folder "/". Its id then becomes the property value, as the
		// inspector does for Image and Link rows.
		int id = asm.AddAsset(location, type, "/");
		set(name, Integer.toString(id));
		return id;
	}

	String place() {
		DRect r = banner.theJavaApplet.getObjectRect();
		// Gives "left,top WxH". For example, a rect (10, 20, 478, 80) reads "10,20 468x60".
		return r.getLeft() + "," + r.getTop() + " " + (r.getRight() - r.getLeft()) + "x" + (r.getBottom() - r.getTop());
	}

	int shown(String message) {
		// Limit -1 keeps trailing empty pieces, so pieces minus one counts every hit, even one at
		// the end. "aXbX" split on "X" gives ["a","b",""], and 3 - 1 = 2. The default limit would
		// give 1.
		return out.toString().split(message, -1).length - 1;
	}

	List<String> rows() {
		CStringArray names = new CStringArray();
		CStringArray types = new CStringArray();
		// onInspect fills names and types in parallel, one row per index.
		banner.onInspect(names, types);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < names.size(); i++) {
			rows.add(names.get(i) + ":" + types.get(i));
		}
		return rows;
	}

	Map<String, String> publish(int context) {
		banner.onPublish(asm, context);
		return banner.theJavaApplet.getParams();
	}

	// install

	@Test
	void installReturnsNameAndClearsShownWarnings() throws IOException {
		// One 120x60 image among two 468x60 defaults makes the sizes differ, so publishing warns.
		// The second publish is expected to stay silent.
		setAsset("Image 1", image(120, 60), "Image");
		publish(0);
		publish(0);
		assertEquals(1, shown(BAD_SIZING));
		// A new install is expected to forget which warnings were shown, so the next publish warns
		// again.
		assertEquals("Ad Banner", banner.onInstall(asm, codebase));
		publish(0);
		assertEquals(2, shown(BAD_SIZING));
	}

	// drop

	@Test
	void dropPlacesImageSizedAppletWithDefaultImages() {
		DDrawJava applet = banner.theJavaApplet;
		assertSame(layout, applet.getLayout());
		assertEquals(codebase + "DynamicBanner.class", applet.getAppletFileName());
		// Besides the main class, eight more class files are expected, all from the codebase.
		assertEquals(8, applet.getAdditionalAppletFiles().size());
		assertTrue(applet.getAdditionalAppletFiles().stream().allMatch(file -> file.startsWith(codebase) && file.endsWith(".class")));
		assertEquals("Ad Banner", applet.getAltTag());
		assertEquals(2, applet.getStretch());
		assertEquals("10,20 468x60", place());
		// The defaults are the codebase's GIFs, and Image 3 holds the id of adbanner3.gif.
		assertEquals(codebase + "adbanner3.gif", asm.GetAssetLocation(Integer.parseInt(get("Image 3")), 1, 1));
		assertEquals(List.of("0", "3", "3"), List.of(get("Banner Type"), get("Number of Images"), get("Pause Time")));
	}

	@Test
	void dropWithOtherFlagPlacesNothing() {
		AdBanner other = new AdBanner();
		other.onInstall(asm, codebase);
		// With flag 0 no applet is placed, yet the three default image assets are already
		// registered.
		other.onDrop(layout, new DRect(0, 0, 0, 0), 0);
		assertNull(other.theJavaApplet);
		assertEquals(3, asm.getAssets().size());
	}

	// inspector

	@Test
	void inspectorRowsFollowBannerTypeAndNumberOfImages() {
		String transitions = "Transition 1:Set(Column,Fade,Rotate,Smash,Tear,Unroll)";
		List<String> rows = rows();
		// There are four fixed rows, then Image, URL and Transition for each image: 4 + 3 x 3 = 13
		// with the three default images.
		assertEquals(List.of("Banner Type:Set(Image Size,Standard Banner,Custom Size)", "Automatic Resizing:Set(Off,On)", "Pause Time:Collection", "Number of Images:Collection", "Image 1:Image", "URL for Image 1:Link", transitions), rows.subList(0, 7));
		assertEquals(13, rows.size());
		set("Banner Type", "2");
		set("Number of Images", "1");
		// Choice 2 is Custom Size, which puts Width and Height after Banner Type. With one image,
		// Transition 1 is the last row.
		assertEquals(List.of("Width:Collection", "Height:Collection"), rows().subList(1, 3));
		assertEquals(transitions, rows().get(rows().size() - 1));
		set("Banner Type", "1");
		// Standard Banner shows Banner Size in their place.
		assertEquals("Banner Size:Set(Full Banner,Full Banner with Menu Bar,Half Banner,Square Button,Button 1,Button 2,Micro Button,Vertical Banner)", rows().get(1));
	}

	// reading a property

	@Test
	void readGivesDecimalValueOfActiveRowsOnly() {
		set("Transition 2", "4");
		assertEquals("4", get("Transition 2"));
		// With three images there is no Transition 4 row, so the read gives null.
		assertNull(get("Transition 4"));
	}

	// sizing

	@Test
	void sizingByStandardCustomAndImageSize() {
		set("Banner Type", "1");
		set("Banner Size", "3");
		// Banner Size 3 is the fourth entry, Square Button, expected at 125x125.
		assertEquals("10,20 125x125", place());
		set("Banner Type", "2");
		set("Width", "0");
		set("Height", "-5");
		// A custom width of 0 and a height of -5 are both expected to become 1.
		assertEquals("10,20 1x1", place());
		set("Banner Type", "0");
		assertEquals("10,20 468x60", place());
	}

	// choosing images

	@Test
	void choosingImageLinkTransitionPauseAndResizing() throws IOException {
		String button = image(120, 60);
		setAsset("Image 1", button, "Image");
		// Id 1, the first asset the banner registered, is expected to be removed once replaced.
		assertEquals("", asm.GetAssetLocation(1, 1, 1));
		assertEquals(button, banner.theJavaApplet.getImageFile());
		// The applet shows the first image and takes its size.
		assertEquals("10,20 120x60", place());
		int link = setAsset("URL for Image 1", "https://example.com/", "Link");
		set("Transition 1", "5");
		set("Pause Time", "0");
		set("Automatic Resizing", "1");
		// Pause Time 0 is expected to read back as 1. Automatic Resizing stays on here because the
		// images differ, unlike the equal-size case below.
		assertEquals(List.of(Integer.toString(link), "5", "1", "1"), List.of(get("URL for Image 1"), get("Transition 1"), get("Pause Time"), get("Automatic Resizing")));
	}

	@Test
	void numberOfImagesIsKeptInRangeAndLoweringDropsSlots() throws IOException {
		String button = image(120, 60);
		setAsset("Image 1", button, "Image");
		int image3 = Integer.parseInt(get("Image 3"));
		int link3 = setAsset("URL for Image 3", "https://example.com/", "Link");
		set("Number of Images", "2");
		// Lowering to two images is expected to drop slot 3's image and link assets, so both
		// locations read "".
		assertEquals("", asm.GetAssetLocation(image3, 1, 1) + asm.GetAssetLocation(link3, 1, 1));
		assertEquals(codebase + "adbanner2.gif", banner.theJavaApplet.getImageFile());
		assertEquals("10,20 468x60", place());
		set("Number of Images", "80");
		// Values are kept between 1 and 50: 80 gives 50 and 0 gives 1.
		assertEquals("50", get("Number of Images"));
		set("Number of Images", "0");
		assertEquals("1", get("Number of Images"));
		assertEquals(button, banner.theJavaApplet.getImageFile());
		assertEquals("10,20 120x60", place());
	}

	// image-size check

	@Test
	void imagesOfDifferentSizesMarkBannerBadlyOrIncompatiblySized() throws IOException {
		setAsset("Image 1", image(120, 60), "Image");
		// Images of differing sizes are expected to set warnBadSizing and to notify the inspector.
		assertEquals(1, banner.warnBadSizing);
		assertTrue(changes > 0);
		set("Automatic Resizing", "1");
		// With Automatic Resizing on, the same case counts as incompatible rather than badly
		// sized.
		assertEquals(List.of(1, 0), List.of(banner.warnIncompat, banner.warnBadSizing));
	}

	@Test
	void equalImagesSwitchAutomaticResizingOff() {
		set("Automatic Resizing", "1");
		// The three defaults share one size, so switching Automatic Resizing on is expected to be
		// undone, with one notice.
		assertEquals("0", get("Automatic Resizing"));
		assertEquals(1, shown(AUTO_RESIZING_OFF));
	}

	void standardBannerGetsImages(int width, int height, String answer) throws IOException {
		String file = image(width, height);
		set("Banner Type", "1");
		set("Banner Size", "3");
		set("Number of Images", "2");
		// Image 2 is set first, so once Image 1 gets the same file both images match each other
		// but not the 125x125 banner.
		setAsset("Image 2", file, "Image");
		// The answer is queued just before the edit that is expected to ask the resize question.
		System.setIn(new ByteArrayInputStream(answer.getBytes()));
		setAsset("Image 1", file, "Image");
	}

	@Test
	void resizeQuestionAnsweredYesSnapsToMatchingStandardSize() throws IOException {
		standardBannerGetsImages(120, 60, "y\n");
		// Answering yes at 120x60 is expected to pick the standard size that fits: Banner Size 5,
		// Button 1.
		assertEquals(List.of("1", "5"), List.of(get("Banner Type"), get("Banner Size")));
		assertEquals("10,20 120x60", place());
	}

	@Test
	void resizeQuestionAnsweredYesWithOtherWidthMakesBannerImageSized() throws IOException {
		standardBannerGetsImages(100, 50, "y\n");
		// With no standard size to match, the banner is expected to switch to Image Size.
		assertEquals("0", get("Banner Type"));
		assertEquals("10,20 100x50", place());
	}

	@Test
	void resizeQuestionAnsweredNoMarksBannerBadlySized() throws IOException {
		standardBannerGetsImages(120, 60, "n\n");
		set("Pause Time", "5");
		// The later Pause Time edit must not ask again.
		assertEquals(1, shown(RESIZE_QUESTION));
		assertEquals("10,20 125x125", place());
		publish(0);
		publish(0);
		// After a no, the banner is expected to warn about sizing once across both publishes.
		assertEquals(1, shown(BAD_SIZING));
	}

	// publish

	@Test
	void publishGivesAppletParams() {
		setAsset("URL for Image 1", "https://example.com/", "Link");
		set("Transition 1", "1");
		// Context 1 gives full asset locations. Each bannerN is image,link,transition for slot N,
		// counted from 0.
		Map<String, String> params = publish(1);
		// Transition 1 = 1 is Fade, the second choice. An unset transition is Column, choice 0,
		// and an unset link is empty.
		assertEquals(codebase + "adbanner.gif,https://example.com/,Fade", params.get("banner0"));
		assertEquals(codebase + "adbanner3.gif,,Column", params.get("banner2"));
		// Three images give banner0 to banner2 only.
		assertFalse(params.containsKey("banner3"));
		assertEquals(List.of("0", "3", "#FFFFFF"), List.of(params.get("autoResize"), params.get("delay"), params.get("bgcolor")));
		// Context 0 gives the image by its relative location, here the bare file name.
		assertEquals("adbanner.gif,https://example.com/,Fade", publish(0).get("banner0"));
	}

	@Test
	void bgcolorOnlyForSolidLayoutOrTheSolidStyleItDefersTo() {
		banner = dropOn(new DLayout(new DSite(new DStyle(1, 0xFF0000)), 0, 0xFFFFFF));
		// Page style 0 defers to the site's solid style. BGR 0xFF0000 has blue FF, so the result
		// is "#0000FF".
		assertEquals("#0000FF", publish(0).get("bgcolor"));
		banner = dropOn(new DLayout(new DSite(new DStyle(1, 0xFF0000)), 1, 0x563412));
		// A solid page colour is turned from BGR into RGB: 0x563412 gives "#123456".
		assertEquals("#123456", publish(0).get("bgcolor"));
		banner = dropOn(new DLayout(new DSite(new DStyle(0, 0xFF0000)), 0, 0xFFFFFF));
		// When neither the page nor the site is solid, no bgcolor param is expected.
		assertFalse(publish(0).containsKey("bgcolor"));
	}

	// delete

	@Test
	void deleteRemovesImageAssetsOfActiveSlots() {
		int link = setAsset("URL for Image 1", "https://example.com/", "Link");
		// onFinalize runs when the banner is deleted. The three image assets are expected to go
		// and the link to stay.
		banner.onFinalize();
		assertEquals(List.of(link), List.copyOf(asm.getAssets().keySet()));
	}
}
