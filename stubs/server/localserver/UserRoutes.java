package localserver;

/** The students' account paths (/user/...). */
class UserRoutes {
    static void register(SchoolServer s) {
    }
}
