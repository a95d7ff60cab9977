/*
 * Checks how SlcoreVoltagePropertiesHelper finds, validates and reloads service-config.properties.
 * It reads the folder named by sl.config.dir when that is set, otherwise the class path, where the
 * file may sit in a folder or a jar. A reload of an invalid file returns false and keeps the
 * earlier values. The singleton is shared between tests, so a test that changes its source reloads
 * from the class path before it ends.
 */
package com.att.myworld.sl.shared.service.voltage.property;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.att.myworld.sl.shared.exception.ServiceRuntimeException;
import com.att.myworld.sl.shared.property.BasePropertiesHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.log4j.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SlcoreVoltagePropertiesHelperTest {

	private static final String NAME = SlcoreVoltagePropertiesHelper.class.getName();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsShippedSettingsWithPasswordDecrypted() {
		SlcoreVoltagePropertiesHelper helper = SlcoreVoltagePropertiesHelper.getInstance();
		// The shipped file holds the password in encrypted form, and the getter returns it
		// decrypted.
		assertEquals("changeit", helper.getVoltagePassword());
		assertEquals("fpe-customer@localhost", helper.getVoltageFPEIdentity());
		assertEquals("attach", helper.getVoltageNativeLibName());
		assertTrue(helper.isFrontEndFlagEnabled());
		// After getInstance the helper is listed by its class name among the known helpers.
		assertTrue(Arrays.asList(BasePropertiesHelper.getPropertiesHelperNames()).contains(NAME));
	}

	@Test
	public void configFolderComesBeforeClasspathAndReloadsFromIt() throws Exception {
		SlcoreVoltagePropertiesHelper helper = SlcoreVoltagePropertiesHelper.getInstance();
		Properties props = shippedSettings();
		File file = new File(folder.getRoot(), "service-config.properties");
		// Setting sl.config.dir makes getSLConfigFilePath resolve the file in the temp folder; the
		// finally block clears it so later tests read the class path again.
		System.setProperty("sl.config.dir", folder.getRoot().getPath());
		try {
			props.setProperty("com.att.myworld.sl.voltage.username", "folder-user");
			write(props, file);
			assertEquals(file.getAbsolutePath(), BasePropertiesHelper.getSLConfigFilePath("service-config.properties"));
			assertTrue(BasePropertiesHelper.reload(NAME));
			assertEquals("folder-user", helper.getVoltageUserName());

			// Without the key server URL the file fails validation, so reload returns false and
			// the helper keeps serving the last good values.
			props.remove("com.att.myworld.sl.voltage.keyServerURL");
			write(props, file);
			assertFalse(BasePropertiesHelper.reload(NAME));
			assertEquals("folder-user", helper.getVoltageUserName());

			props.setProperty("com.att.myworld.sl.voltage.keyServerURL", "https://localhost/");
			props.setProperty("com.att.myworld.sl.voltage.username", "window-user");
			write(props, file);
			// The file was just rewritten, so reloadIfFileIsChanged(40000) reloads it and returns
			// true.
			assertTrue(helper.reloadIfFileIsChanged(40000));
			assertEquals("window-user", helper.getVoltageUserName());
		} finally {
			System.clearProperty("sl.config.dir");
			// With the property cleared, the reload reads the class-path file again and restores
			// the shipped user name checked below.
			assertTrue(BasePropertiesHelper.reload(NAME));
		}
		assertEquals("sluser", helper.getVoltageUserName());
	}

	@Test
	public void loadsSettingsFromClasspathFolderWithSpaceAndFromJar() throws Exception {
		Properties props = shippedSettings();
		props.setProperty("com.att.myworld.sl.voltage.username", "space-user");
		// A folder whose name holds a space must still be found and read.
		File dir = folder.newFolder("with space");
		write(props, new File(dir, "service-config.properties"));
		assertEquals("space-user", userNameLoadedFirstFrom(dir.toURI().toURL()));

		props.setProperty("com.att.myworld.sl.voltage.username", "jar-user");
		File jar = folder.newFile("settings.jar");
		// The same settings stored as a jar entry check loading from inside an archive.
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("service-config.properties"));
		props.store(out, null);
		out.close();
		assertEquals("jar-user", userNameLoadedFirstFrom(jar.toURI().toURL()));
	}

	/** Loads the helper afresh in a class loader that finds the settings at the given location first. */
	private static String userNameLoadedFirstFrom(URL settings) throws Exception {
		// A null parent stops delegation to the test's class loader, so the helper, its singleton
		// and log4j load afresh; the settings URL comes first, so its service-config.properties
		// wins over the shipped one.
		URLClassLoader loader = new URLClassLoader(new URL[] {settings,
				SlcoreVoltagePropertiesHelper.class.getProtectionDomain().getCodeSource().getLocation(),
				Logger.class.getProtectionDomain().getCodeSource().getLocation()}, null);
		Class<?> type = loader.loadClass(NAME);
		Object helper = type.getMethod("getInstance").invoke(null);
		String userName = (String) type.getMethod("getVoltageUserName").invoke(helper);
		// Closing the loader releases any jar it opened, so the temporary folder can be deleted.
		loader.close();
		return userName;
	}

	@Test
	public void helperWithoutUsableFileThrowsOnUse() {
		try {
			new AbsentFileHelper().getUserName();
			fail();
		} catch (ServiceRuntimeException e) {
			assertTrue(e.getMessage().startsWith("Error loading file: absent.properties: Missing or invalid required properties:"));
		}
	}

	private static class AbsentFileHelper extends BasePropertiesHelper<SlcoreVoltagePropertiesHolder> {
		AbsentFileHelper() {
			// No such file is on the class path; construction still succeeds, and the load error
			// only shows when the holder is first used.
			super("absent.properties");
		}

		@Override
		protected SlcoreVoltagePropertiesHolder createHolder() {
			return new SlcoreVoltagePropertiesHolder();
		}

		String getUserName() {
			return getBaseHolder().getVoltageUserName();
		}
	}

	private static Properties shippedSettings() throws Exception {
		Properties props = new Properties();
		InputStream in = SlcoreVoltagePropertiesHelperTest.class.getClassLoader().getResourceAsStream("service-config.properties");
		props.load(in);
		in.close();
		return props;
	}

	private static void write(Properties props, File file) throws Exception {
		OutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
	}
}
