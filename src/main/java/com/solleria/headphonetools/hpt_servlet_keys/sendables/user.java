/*
 * Plain account record whose string flags default to enabled "1" and is_social, admin and flagged
 * "0", with empty strings elsewhere; it has no @Expose fields or JSON methods of its own.
 */
package com.solleria.headphonetools.hpt_servlet_keys.sendables;

public class user extends Sendable {
        public String username = "";
        public String email = "";
        public String password = "";
        public String enabled = "1";
        public String icon = "";
        public String is_social = "0";
        public String admin = "0";
        public String expiration_time = "";
        public String lastupdate_time = "";
        public String flagged = "0";
}
