/*
 * Sets up a process-data content provider under a fixed authority. The URI matcher maps "sp/#" to
 * code 1 and "db/#" to code 2. The constructor passes the matcher, the authority and the name
 * "sp_content_provider" to `BaseProcessDataContentProvider`.
 */
package com.evvalio.unlock.model.processData;

import android.content.UriMatcher;

import com.obvelia.common.model.processData.BaseProcessDataContentProvider;

public class ProcessDataContentProvider extends BaseProcessDataContentProvider {

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    public static final String AUTHORITY = "com.obvelia.change.unlock.content.gei3wo3lai2ge4xiao3he2shang1.ProcessDataContentProvider";

    /**
     * Callers add a segment to this base string; `#` matches digits only, so "sp/abc" gives
     * `NO_MATCH`.
     */
    public static final String STRING_SP_URI = "content://" + AUTHORITY + "/sp/";

    public static final String STRING_DB_URI = "content://" + AUTHORITY + "/db/";

    static {
        URI_MATCHER.addURI(
                AUTHORITY,
                "sp/#",
                1);
        URI_MATCHER.addURI(
                AUTHORITY,
                "db/#",
                2);
    }

    public ProcessDataContentProvider() {
        super(URI_MATCHER, AUTHORITY, "sp_content_provider");
    }

}
