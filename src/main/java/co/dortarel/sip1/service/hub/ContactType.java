/*
 * Tells label rows in the hub list apart from regular contacts by the integer code read from the
 * database.
 */
package co.dortarel.sip1.service.hub;

public enum ContactType {

    LABEL(0),
    REGULAR(1);

    private int code;

    ContactType(int type) {
        this.code = type;
    }

    /**
     * Searches the values in order: code 0 gives LABEL, 1 gives REGULAR, and any other code
     * throws.
     */
    public static ContactType fromCode(int code) {
        ContactType[] types = values();

        for (ContactType type : types) {
            if (type.code == code) {
                return type;
            }
        }

        throw new IllegalStateException("Trying to create unsupported hub contact. Probably error in database");
    }
}
