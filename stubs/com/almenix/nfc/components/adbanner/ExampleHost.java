// Example host: does the page-design host program's part for the ad banner (see README). It is in
// AdBanner's package so that it can call the protected onFinalize.
package com.almenix.nfc.components.adbanner;

import com.almenix.nfc.api.CStringArray;
import com.almenix.nfc.api.DAssetManager;
import com.almenix.nfc.api.DDrawJava;
import com.almenix.nfc.api.DLayout;
import com.almenix.nfc.api.DRect;
import com.almenix.nfc.api.DSite;
import com.almenix.nfc.api.DStyle;
import com.almenix.nfc.api.IDInspector;

import java.util.Arrays;
import java.util.Map;

/**
 * Installs the banner, drops it at (10, 20) and takes each argument as one step: NAME=VALUE (an
 * inspector edit), publish=CONTEXT or delete. Settings are system properties: style.background,
 * style.background.color, layout.background and layout.color (colours as BGR).
 */
public class ExampleHost implements IDInspector {
	private final DAssetManager asm = new DAssetManager();
	private final AdBanner banner = new AdBanner();

	public static void main(String[] args) {
		ExampleHost host = new ExampleHost();
		DLayout layout = new DLayout(new DSite(new DStyle(Integer.getInteger("style.background", 0), Integer.getInteger("style.background.color", 0xFFFFFF))), Integer.getInteger("layout.background", 1), Integer.getInteger("layout.color", 0xFFFFFF));
		System.out.println("Installed: " + host.banner.onInstall(host.asm, new DDrawJava().getCodeBase()));
		host.banner.onDrop(layout, new DRect(10, 20, 10, 20), 1);
		System.out.println("== dropped at (10, 20)");
		host.showInspector();
		for (String step : args) {
			System.out.println("== " + step);
			host.run(step);
		}
	}

	void run(String step) {
		int eq = step.indexOf('=');
		String name = eq < 0 ? step : step.substring(0, eq);
		String value = eq < 0 ? "" : step.substring(eq + 1);
		if (name.equals("delete")) {
			banner.onFinalize();
			System.out.println("assets left:");
			for (Map.Entry<Integer, String[]> asset : asm.getAssets().entrySet()) {
				System.out.println("  " + asset.getKey() + " " + asset.getValue()[1] + " " + asset.getValue()[0]);
			}
		} else if (name.equals("publish")) {
			banner.onPublish(asm, Integer.parseInt(value));
			for (Map.Entry<String, String> param : banner.theJavaApplet.getParams().entrySet()) {
				System.out.println(param.getKey() + "=" + param.getValue());
			}
		} else {
			CStringArray names = new CStringArray();
			CStringArray types = new CStringArray();
			banner.onInspect(names, types);
			int row = names.indexOf(name);
			String type = row < 0 ? "" : types.get(row);
			if (type.equals("Image") || type.equals("Link")) {
				value = Integer.toString(asm.AddAsset(value, type, "/"));
			} else if (type.startsWith("Set(")) {
				int choice = Arrays.asList(type.substring(4, type.length() - 1).split(",")).indexOf(value);
				if (choice < 0) {
					throw new IllegalArgumentException(value + " is not one of " + type);
				}
				value = Integer.toString(choice);
			}
			banner.PropertyListener(name, value, 0, row, this);
		}
	}

	public void OnPropertyChanged(int property) {
		showInspector();
	}

	/**
	 * Prints each inspector row with its type and value, then the applet's place and size.
	 */
	void showInspector() {
		CStringArray names = new CStringArray();
		CStringArray types = new CStringArray();
		banner.onInspect(names, types);
		for (int row = 0; row < names.size(); row++) {
			System.out.println("  " + names.get(row) + " [" + types.get(row) + "] = " + banner.PropertyListener(names.get(row), "", 1, row, null));
		}
		DRect r = banner.theJavaApplet.getObjectRect();
		System.out.println("  applet at (" + r.getLeft() + ", " + r.getTop() + "), " + (r.getRight() - r.getLeft()) + " x " + (r.getBottom() - r.getTop()) + ", showing " + banner.theJavaApplet.getImageFile() + "; " + asm.getAssets().size() + " assets held");
	}
}
