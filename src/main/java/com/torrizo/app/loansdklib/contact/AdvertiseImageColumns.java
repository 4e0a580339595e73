/*
 * Holds the column names, content URI and table-creation SQL for a local table of advertisement
 * image records. The URI and SQL are constants built once, when the interface is first loaded.
 */
package com.torrizo.app.loansdklib.contact;

import android.net.Uri;
import android.provider.BaseColumns;

import com.torrizo.app.loansdklib.CommonParams;

public interface AdvertiseImageColumns extends BaseColumns {
	public final static String TABLE_NAME = "AdvertiseImage";

	/**
	 * Built from CommonParams.basePackage at first load, so a later change to basePackage is not
	 * seen here.
	 */
	public final static Uri CONTENT_URI = Uri.parse("content://" + CommonParams.basePackage + "/advertise_image");

	public final static String NAME = "name";

	public final static String IMAGE_URL = "image_url";

	public final static String LINK_URL = "link_url";

	public final static String LAST_TIME = "last_time";

    public final static String STATUS = "status";

    public final static String PIC_LOCAL_PATH = "pic_local_path";

	public final static String TYPE = "type";

	/**
	 * Every text column defaults to an empty string, and status and type default to 0, so omitted
	 * values read back as those. IF NOT EXISTS lets the statement run again without error when the
	 * table exists.
	 */
	public final static String CREATE_TABLE_SQL = new StringBuffer()
			.append("CREATE TABLE IF NOT EXISTS ")
			.append(TABLE_NAME).append("(")
            .append(_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
            .append(NAME).append(" TEXT DEFAULT '', ")
            .append(IMAGE_URL).append(" TEXT DEFAULT '', ")
            .append(LINK_URL).append(" TEXT DEFAULT '', ")
            .append(LAST_TIME).append(" TEXT DEFAULT '', ")
            .append(STATUS).append(" INTEGER DEFAULT 0, ")
			.append(TYPE).append(" INTEGER DEFAULT 0, ")
			.append(PIC_LOCAL_PATH).append(" TEXT DEFAULT '' ")
            .append(")")
            .toString();
}
