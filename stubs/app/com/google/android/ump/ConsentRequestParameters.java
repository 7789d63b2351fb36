// Stand-in for User Messaging Platform's ConsentRequestParameters: an empty object made by its Builder.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean b) {
            return this;
        }

        public ConsentRequestParameters build() {
            // The under-age flag is ignored here, unlike UMP, which sends it.
            return new ConsentRequestParameters();
        }
    }
}
