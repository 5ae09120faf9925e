/*
 * Collects string constants shared with the servlets: field names of the item, user_profile, user,
 * comment, auth_token and app records, request parameter names and their allowed values under
 * mode, paging keys, report fields and codes, and the fixed reply strings the servlets return.
 * Requests are built and replies are read by comparing against these values, so each one must
 * equal the server's string exactly, spaces included.
 */
package com.solleria.headphonetools.hpt_servlet_keys;

public class ServeltsKeys {
    /**
     * Field names of an item record; most match field names in the sendables item class, so the
     * same strings also serve as its JSON keys.
     */
    public static class item {
        /**
         * md5, simplified_datas and item are not final, so any code can reassign them and every
         * later reader sees the new value.
         */
        public static String md5 = "md5";
        public static String simplified_datas = "simplified_datas";
        public static final String type = "type";
        public static final String model = "model";
        public static final String name = "name";
        public static final String description = "description";
        public static final String url = "url";
        public static final String user_username = "user_username";
        public static final String jsonFile = "jsonFile";
        public static final String rating = "rating";
        public static final String deleted = "deleted";
        public static final String flagged = "flagged";
        public static String item = "item";
        public static final String id = "id";
        public static final String timestamp = "timestamp";
        /**
         * Values stored under type: "1" for an equalization and "2" for a headphone; the sendables
         * item defaults type to "0", which is neither.
         */
        public static final String type_equalization = "1";
        public static final String type_headphone = "2";
    }


    public static final String table_name = "table_name";

    /**
     * Profile field names; several values carry a leading and trailing space, for example
     * full_name is " full_name ", and match only a key written the same way.
     */
    public static class user_profile {
        public static final String user_username = "user_username";
        public static final String full_name = " full_name ";
        public static final String bird_date = " bird_date ";
        public static final String gender = " gender ";
        public static final String address = "address";
        public static final String country = " country ";
        public static final String phone = " phone ";
    }



    /**
     * Account field names; the sendables user class declares a field for each of these except
     * create_time.
     */
    public static class user {
        public static final String username = "username";
        public static final String email = "email";
        public static final String password = "password";
        public static final String enabled = "enabled";
        public static final String icon = "icon";
        public static final String is_social = "is_social";
        public static final String admin = "admin";
        public static final String create_time = "create_time";
        public static final String expiration_time = "expiration_time";
        public static final String lastupdate_time = "lastupdate_time";
        public static final String flagged = "flagged";
    }

    /**
     * Comment record field names; timestamp, user_username, flagged, deleted and id use the same
     * strings as the item keys.
     */
    public static class comment {

        public static final String item_id = "item_id";
        public static final String comment_id = "comment_id";
        public static final String text = "text";
        public static final String timestamp = "timestamp";
        public static final String edited = "edited";
        public static final String user_username = "user_username";
        public static final String enabled = "enabled";
        public static final String flagged = "flagged";
        public static final String deleted = "deleted";
        public static final String id = "id";
    }

    public static class auth_token {
        public static final String token_hash = "token_hash";
        public static final String user_username = "user_username";
    }

    public static class app {
        public static final String identifier = "identifier";
        public static final String app = "app";
        public static final String version_number = "version_number";
    }

    /**the parameters that the servlet expects upstream*/
    public static class mode {
        /**
         * The nested classes hold the values sent with these keys: sort_mode values go with
         * SORT_MODE, and the user_item, public_item and user values go with MODE.
         */
        public static final String MODE = "mode";
        public static final String FILTER = "filter_text";
        public static final String FILTER_MODEL = "filter_model";
        public static final String SORT_MODE = "sort_mode";


        public static class sort_mode {
            public static final String BY_HEADPHONES = "sort_by_headphones";
            public static final String BY_MODEL = "sort_by_model";
        }


        public static class user_item {
            public static final String ALL_ITEMS = "all_items";
            public static final String POST_ITEM = "post_item";
            public static final String DELETE_ITEM = "delete_item";
        }

        public static class public_item {
            /**
             * Same value as user_item.ALL_ITEMS ("all_items"), so the string alone does not tell
             * the two lists apart.
             */
            public static final String ALL_ITEMS = "all_items";
            public static final String FLAG_ITEM = "flag_item";
            public static final String BY_URL = "by_url";
        }

        /**
         * Nested inside mode, so it does not clash with the outer user record class; refer to it
         * as ServeltsKeys.mode.user.
         */
        public static class user {
            public static final String SIGNUP = "signup";
            public static final String LOGIN = "login";
            public static final String GPLUSSIGNUP = "gplus_login";
            public static final String CHECK_TOKEN = "check_token";
            public static final String PASSWORD_RESET_REQ = "pw_reset_req";
            public static final String PASSWORD_CHANGE = "pw_change";
            public static final String LOGOUT = "logout";
            public static final String USER_CHANGE = "username_change";
            public static final String ACCOUNT_DELETE_REQ = "acnt_del_req";
            public static final String ACCOUNT_DELETE_CONF = "acnt_del_conf";
        }
    }


    public static class itemslist {
        /**
         * Same string as item.type.
         */
        public static final String type = "type";
        public static final String page = "page";
    }

    /**
     * Report field keys contain inner spaces, for example "report content"; report_type takes one
     * of the three distinct int codes below, and app_version is not final.
     */
    public static class Reports {
        public static final String report_content = "report content";
        public static String app_version = "app version";
        public static final String report_type = "report type";
        public static final int CRASH_REPORT = 1111;
        public static final int ERROR_REPORT = 2222;
        public static final int LICENSE_REPORT = 3333;
    }

    public static class Response {

        /**the string that the servlets send downstream upon failure*/
        public static class Fail {
            /**
             * Every Fail constant is Error followed by a suffix that itself starts with a space,
             * so token_error reads "Error:  token_error" with two spaces. Every Fail string
             * therefore starts with "Error: " and no Success string does, which lets a reply be
             * classified by that prefix.
             */
            public static final String Error = "Error: ";
            public static final String token_error = Error + " token_error";
            public static String resetpw_error = Error + " resetpw_error";
            public static String changepw_error = Error + " changepw_error";
            public static final String logout_error = Error + " logout_error";
            public static String delete_error = Error + " delete error";
            public static final String check_error = Error + " check_error";
            public static String user_auth_error = Error + " user auth error";
            public static final String auth_error = Error + " auth_error";
            public static final String auth_string_error = Error + " auth_string_error";
            public static final String token_error_generate = Error + " tkn_gen_error";
            public static final String token_error_update = Error + " tkn_update_error";
            public static final String database_update_error = Error + " db_updt_error";
            public static final String missing_field = Error + " missing_field";
            public static final String username_not_av = Error + " username_not_free";
            public static  final String invalid_password = Error + " invalid_pw";
            public static final String sql_exception = Error + " sql_exception";
            public static String invalid_params = Error + " invalid parameters";
            public static String database_item_creation_error = Error + " database creation error";
            public static final String user_creation_error = Error + " user_creation_error";
            public static final String user_not_registered = Error + " user_not_reg";
            public static final String io_error = Error + " io_error";
            public static String generic_io_error = Error + " generic IO error";
            public static String genericdb_error = Error + " generic db error";
            public static final String duplicate_item = Error + " duplicate_item";
            public static final String client_error = Error + " not_supp_client";
            public static String too_big_request = Error + " too big request";
            public static String size_error = Error + " size_error";
            public static String url_setup = Error + " url setup";
            public static String invalid_mode = Error + " invalid url";
            public static String google_plus_token_error = Error + " invalid gplus token";
            public static String database_connection_error = Error + " database_conn_error";
        }

        /**the string that the servlets send downstream upon success*/
        public static class Success {
            /**
             * Success values are bare strings with no shared prefix; "SUCCESS" is generic while
             * the others name the finished operation.
             */
            public static final String Success = "SUCCESS";
            public static String delete_success = "deleted";
            public static String resetpw_success = "reset pw success";
            public static String changepw_success = "password changed";
            public static String logged_out = "logged_out";
            public static String checked_in = "checked_in";
            public static final String database_update_success = "db_upd_success";
            public static String database_item_creation_success = "db creation success";
        }
    }
}
