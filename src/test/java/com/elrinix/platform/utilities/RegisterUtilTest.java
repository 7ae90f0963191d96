/*
 * Checks that, while the licence is refused, RegisterUtil reports nothing registered and every
 * register call returns false. It also expects the platform version to be null and a refresh to
 * leave a deployed application's version and limit time as seeded.
 */
package com.elrinix.platform.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.elrinix.platform.TestDatabase;
import com.elrinix.platform.entity.Application;

import java.util.Arrays;

import org.junit.Test;

public class RegisterUtilTest {

	@Test
	public void refusingLicenceRegistersNothing() throws Exception {
		TestDatabase.reset("INSERT INTO applications (id, url, latest_version, deployed) VALUES (2, '/oa/document', '1.0', TRUE)");
		assertFalse(RegisterUtil.isRegistered());
		assertFalse(RegisterUtil.registerApps("UNIT"));
		assertFalse(RegisterUtil.registerApps("UNIT", Arrays.asList(1L, 2L)));
		assertFalse(RegisterUtil.registerApp("UNIT", 2L));
		assertFalse(RegisterUtil.isPlatformRegistered(null, "oa.example.com"));
		assertFalse(RegisterUtil.isPlatformRegistered("UNIT", "oa.example.com"));
		assertNull(RegisterUtil.getPlatformVersion());

		// Adding the unit code and domain settings rules out missing configuration as the reason
		// isRegistered stays false.
		TestDatabase.JDBC.update("INSERT INTO settings VALUES ('LOCAL_UNIT_CODE', 'UNIT'), ('PLATFORM_DOMAIN', 'oa.example.com')");
		assertFalse(RegisterUtil.isRegistered());
		RegisterUtil.refreshLicenseAndApplication();
		// The test expects application 2 to keep its seeded latest version 1.0 and to have no
		// limit time after the refresh.
		Application application = EjbInvoke.getApplicationFacade().get(2L);
		assertEquals("1.0", application.getLatestVersion());
		assertNull(application.getLimitTime());
	}
}
