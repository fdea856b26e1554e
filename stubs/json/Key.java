// Stand-in for Firebase encoders' FieldDescriptor (firebase-encoders, not served): the name of an encoded field.
package json;

public final class Key {
    public final String name;

    public Key(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
