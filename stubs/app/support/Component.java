// Stand-in for Google Analytics for Firebase measurement internals (play-services-measurement, not served) that R8 merged into app.support.TaskRunner/EventBuffer: a component that holds its runtime in target.
package app.support;

public class Component {
    public Object target;

    public Component(Object target) {
        this.target = target;
    }
}
