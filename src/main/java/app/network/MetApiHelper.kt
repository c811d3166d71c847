package app.network

/**
 * The MET requests as the repositories see them; the component hands a MetApiHelperImpl wherever
 * a MetApiService is asked for.
 */
interface MetApiHelper : MetApiService
