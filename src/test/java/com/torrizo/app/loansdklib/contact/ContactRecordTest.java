/*
 * Checks the Gson form of what ContactRecord.convert returns, and how BaseResponse and
 * JsonResponse parse org.json objects, including bad and missing fields. assertJson compares
 * parsed JSON trees, so key order and spacing don't matter. It also lets the expected literals use
 * single quotes.
 */
package com.torrizo.app.loansdklib.contact;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactRecordTest {

    private static void assertJson(String expected, Object actual) {
        // Every single quote becomes a double quote, so an expected literal can't contain a real
        // apostrophe.
        assertEquals(JsonParser.parseString(expected.replace('\'', '"')),
                JsonParser.parseString(new Gson().toJson(actual)));
    }

    private static ContactRecord.ContactItem item(String label, String value, long timestamp, String type) {
        ContactRecord.ContactItem item = new ContactRecord.ContactItem();
        item.setLabel(label);
        item.setValue(value);
        item.setTimestamp(timestamp);
        item.setType(type);
        return item;
    }

    @Test
    public void convertCopiesNameEmailPhoneAndEveryItem() {
        ContactRecord record = new ContactRecord();
        record.setName("张三");
        record.setEmail("zs@mail.example");
        record.setPhone("13800000000");
        record.setItems(Arrays.asList(item("手机", "13900000000", 1500000000123L, "phone"),
                item("工作", "zs@work.example", 2L, "email")));

        // convert returns one entry per record, with the items in their original order. The
        // millisecond timestamp stays a whole number, not a float.
        assertJson("[{'name':'张三','email':'zs@mail.example','phone':'13800000000','items':["
                + "{'label':'手机','value':'13900000000','timestamp':1500000000123,'type':'phone'},"
                + "{'label':'工作','value':'zs@work.example','timestamp':2,'type':'email'}]}]",
                ContactRecord.convert(Collections.singletonList(record)));
    }

    @Test
    public void responsesParseAndHandleWrongTypes() throws Exception {
        String good = "{'code':5,'msg':'失败','time':'1500000000'}";
        BaseResponse base = new BaseResponse();
        base.parse(new JSONObject(good));
        // time arrives as a string and must stay a string after parsing.
        assertJson(good, base);
        base = new BaseResponse();
        base.parse(new JSONObject("{'code':'x','msg':'m'}"));
        // A non-numeric code leaves code at 0 and msg unset, with no exception. Gson leaves out
        // null fields, so only code remains.
        assertJson("{'code':0}", base);

        JsonResponse json = new JsonResponse();
        json.parse(new JSONObject(good));
        assertJson(good, json);
        json = new JsonResponse();
        json.parse(new JSONObject("{}"));
        // An empty object leaves JsonResponse's code at -1, where BaseResponse would report 0.
        assertJson("{'code':-1}", json);
        try {
            // Unlike BaseResponse, JsonResponse lets the JSONException for a non-numeric code
            // escape to the caller.
            new JsonResponse().parse(new JSONObject("{'code':'x'}"));
            fail();
        } catch (JSONException expected) {
        }
    }
}
