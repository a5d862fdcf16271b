// Stand-in for the User Messaging Platform's ConsentRequestParameters (the UMP SDK is not on these machines).
// Holds nothing; the stand-in's info update does not read it.
package com.google.android.ump;

public class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    public static class Builder {
        public Builder() {
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
