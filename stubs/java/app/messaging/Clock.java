// Stand-in for the scheduler library's clock, which its scheduler config keeps.
package app.messaging;

public interface Clock {
    long getTime();
}
