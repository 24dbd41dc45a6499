// Stand-in for the push library's registration call, whose task answers with a Bundle.
package fcm;

public final class RegistrationRpc {
}
