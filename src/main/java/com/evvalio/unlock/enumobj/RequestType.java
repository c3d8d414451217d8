/*
 * Request methods, each with a plain and an encryption variant.
 */
package com.evvalio.unlock.enumobj;

public enum RequestType {
    POST,
    GET,
    DELETE,
    POST_ENCRYPTION,
    GET_ENCRYPTION,
    DELETE_ENCRYPTION,
}
