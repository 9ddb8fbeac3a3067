// Stand-in for the Facebook SDK's HttpMethod (a sign-in service, written from the app's callers).
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
