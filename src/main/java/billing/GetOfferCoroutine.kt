/*
 * Passes the product detail id straight to fetchOffer.
 */
package billing

private suspend fun Billing.getOffer(productDetailId: String) = fetchOffer(productDetailId)
