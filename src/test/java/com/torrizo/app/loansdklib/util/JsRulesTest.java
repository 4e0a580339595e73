/*
 * Checks three helpers under Robolectric. escapeJs must give text that, wrapped in double quotes,
 * reads back as one JavaScript string literal. parseKeyValue must split a pay result at its first
 * '='. The built response JSON must keep exactly code, msg and a null data.
 */
package com.torrizo.app.loansdklib.util;

import static org.junit.Assert.*;

import com.torrizo.app.loansdklib.BaseWebActivityTest;
import com.torrizo.app.loansdklib.contact.KeyValuePair;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsRulesTest {

    @Test
    public void escapeJsKeepsEveryCharacterInsideOneLiteral() throws Exception {
        // The value mixes backslashes, both quote kinds, LF, CR and U+2028/U+2029, which
        // JavaScript also treats as line ends.
        String value = "a\\\"b\"\n\r\u2028\u2029'c\\";
        String literal = "\"" + JsStringUtils.escapeJs(value) + "\"";
        Object[] read = BaseWebActivityTest.literal(literal, 0);
        assertEquals(value, read[0]);
        // An end position equal to the full length means only the closing quote ended the literal,
        // so no escaped character closed it early.
        assertEquals(literal.length(), read[1]);
        assertEquals("", JsStringUtils.escapeJs(null));
    }

    @Test
    public void payResultSplitsAtFirstEquals() {
        KeyValuePair pair = KeyValueParser.parseKeyValue("0000=支付=成功");
        assertEquals("0000", pair.getKey());
        assertEquals("支付=成功", pair.getValue());
        pair = KeyValueParser.parseKeyValue("1001");
        assertEquals("1001", pair.getKey());
        assertEquals("", pair.getValue());
    }

    @Test
    public void responseKeepsCodeMsgAndNullData() throws Exception {
        JSONObject r = new JSONObject(JsResponseBuilder.buildResponseWithMessage(4, null, "data", null));
        assertEquals(3, r.length());
        assertEquals(4, r.getInt("code"));
        assertEquals("", r.getString("msg"));
        // In org.json, isNull is also true for a missing key, so has is what shows data is present
        // as JSON null.
        assertTrue(r.isNull("data") && r.has("data"));
    }
}
