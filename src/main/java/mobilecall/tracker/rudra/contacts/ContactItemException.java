/*
 * Checked exception that carries only a message string, handed to Exception.
 */
package mobilecall.tracker.rudra.contacts;

public class ContactItemException extends Exception
{
  public ContactItemException(String message)
  {
    super(message);
  }

}
