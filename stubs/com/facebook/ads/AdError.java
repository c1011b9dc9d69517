// Stand-in for the Facebook Audience Network SDK, which no registry here serves; no ads are fetched.
package com.facebook.ads;

public class AdError {
}
