/*
 * Empty marker object passed to every TransactionListener callback to name the transaction.
 */
package garteto;

public final class Transaction {
}
