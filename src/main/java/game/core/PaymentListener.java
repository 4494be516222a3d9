package game.core;

/** Listens to a payment channel; handed to the channel when payment is set up. */
public interface PaymentListener {
}
