// Stand-in for the PremiumHelper SDK's rate-dialog modes (ZipoApps; R8 package kc), not available.
package kc;

public final class ConfigEnums {
    public enum ValidationMode { VALIDATE_INTENT }
}
