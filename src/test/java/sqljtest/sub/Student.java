package sqljtest.sub;

import sqljtest.Person;

/** A subclass in another package, the class of the subtype STUDENT. */
public class Student extends Person {
    /**
     * Its own private field, which Student itself may access.
     */
    private String school;

    public Student(String name) {
        super(name);
    }
}
