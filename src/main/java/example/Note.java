/*
 * JPA entity holding one note text with a database-generated id. The named query Note.findAll
 * returns every note ordered by id, so notes come back in the order they were stored.
 */
package example;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQuery;

@Entity
@NamedQuery(name = "Note.findAll", query = "SELECT n FROM Note n ORDER BY n.id")
public class Note implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    /**
     * Unique column: storing a second note with the same text makes the write fail, which Tasker
     * reports as false.
     */
    @Column(unique = true)
    private String text;

    public Note() {
    }

    public Note(String text) {
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
