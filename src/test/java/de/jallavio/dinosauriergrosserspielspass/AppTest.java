/*
 * Robolectric tests check the packaged app's resources. They cover the manifest's label, icon,
 * banner and network config ids, and confirm that each generated R id maps back to its own type
 * and name. Raw files must open and drawables must load. The helper elements flattens XML
 * resources into strings that are compared with the expected ones.
 */
package de.jallavio.dinosauriergrosserspielspass;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.XmlResourceParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsWithLabelAndIdsFromR() {
        var info = app.getApplicationInfo();
        assertEquals("Dinosaurier gro\u00dfer Spielspa\u00df", info.loadLabel(app.getPackageManager()));
        assertEquals(R.mipmap.ic_launcher, info.icon);
        assertEquals(R.drawable.banner, info.banner);
        assertEquals(R.xml.network_security_config, info.networkSecurityConfigRes);
    }

    @Test
    public void everyIdNamesItsOwnResource() throws Exception {
        for (var type : R.class.getDeclaredClasses()) {
            for (var field : type.getDeclaredFields()) {
                // R ids are static int fields, so they are read with a null receiver.
                int id = field.getInt(null);
                assertEquals(app.getPackageName() + ":" + type.getSimpleName() + "/" + field.getName(),
                        app.getResources().getResourceName(id));
                if (type == R.raw.class) {
                    // Opening the stream proves the raw file is packaged, and closing it releases
                    // the stream.
                    app.getResources().openRawResource(id).close();
                } else if (type == R.drawable.class || type == R.mipmap.class) {
                    assertNotNull(app.getDrawable(id));
                }
            }
        }
    }

    @Test
    public void xmlConfigsHoldTheirEntries() throws Exception {
        assertEquals(" paths files-path files . cache-path cache .", elements(R.xml.file_paths));
        assertEquals(" network-security-config base-config true", elements(R.xml.network_security_config));
    }

    private String elements(int id) throws Exception {
        String found = "";
        XmlResourceParser parser = app.getResources().getXml(id);
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            // Attribute count is -1 for anything except a start tag, so only start tags run this
            // loop. Index 0 adds the tag name, and later indices add attribute values. For
            // example, a files-path tag with name files and path . adds " files-path files .".
            for (int i = 0; i <= parser.getAttributeCount(); i++) {
                found += " " + (i == 0 ? parser.getName() : parser.getAttributeValue(i - 1));
            }
        }
        return found;
    }
}
