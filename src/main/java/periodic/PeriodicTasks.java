package periodic;

public final class PeriodicTasks {
    private static final PeriodicTasks instance = new PeriodicTasks();

    public static PeriodicTasks getInstance() {
        return instance;
    }
}
