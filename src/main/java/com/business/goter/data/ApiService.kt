/*
 * Declares the backend REST endpoints as Retrofit suspend methods, grouped into auth, core
 * profile, account, wallet, downline, recharge/BBPS/LPG and money-transfer calls. Each relative
 * path resolves against the Retrofit base URL. Request bodies are serialized from request classes,
 * and each reply is decoded into a dedicated response class. Path segments carry numeric or string
 * IDs, nullable query values are sent only when non-null, and the history and ledger calls default
 * their page size. Calling a method from a coroutine suspends until the reply is decoded, and a
 * non-2xx reply is thrown as an HttpException instead of returned.
 */
package com.business.goter.data

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** The single Retrofit interface to the backend REST API. */
interface ApiService {

    // ── Auth ────────────────────────────────────────────────────────────────
    @GET("branding")             suspend fun branding(): BrandingResponse
    /**
     * Register, password login, OTP verification and PIN login all decode into LoginResponse, so
     * one handler can process the result of any of these sign-in paths.
     */
    @POST("register")            suspend fun register(@Body r: RegisterRequest): LoginResponse
    @POST("login")               suspend fun login(@Body r: LoginRequest): LoginResponse
    @POST("login/verify-otp")    suspend fun loginVerifyOtp(@Body r: LoginOtpVerifyRequest): LoginResponse
    @POST("login-pin")           suspend fun loginPin(@Body r: LoginPinRequest): LoginResponse
    /**
     * Only the first forgot-password step has its own response type; resend and reset reply with
     * SimpleResponse.
     */
    @POST("forgot-password")     suspend fun forgotSend(@Body r: ForgotSendRequest): ForgotSendResponse
    @POST("forgot-password/resend") suspend fun forgotResend(@Body r: ForgotResendRequest): SimpleResponse
    @POST("forgot-password/reset")  suspend fun forgotReset(@Body r: ForgotResetRequest): SimpleResponse
    /**
     * Logout sends no body, so the server must identify the session from request headers added
     * outside this interface.
     */
    @POST("logout")              suspend fun logout(): SimpleResponse

    // ── Core ────────────────────────────────────────────────────────────────
    @GET("me")            suspend fun me(): MeResponse
    @GET("dashboard")     suspend fun dashboard(): DashboardResponse

    // ── Account ─────────────────────────────────────────────────────────────
    @POST("account/password")        suspend fun changePassword(@Body r: PasswordRequest): SimpleResponse
    @POST("account/pin")             suspend fun setPin(@Body r: PinRequest): SimpleResponse
    @HTTP(method = "DELETE", path = "account/pin", hasBody = true) suspend fun removePin(@Body r: RemovePinRequest): SimpleResponse
    @POST("account/profile")         suspend fun updateProfile(@Body r: ProfileRequest): SimpleResponse
    @GET("account/earnings")         suspend fun earnings(): EarningsResponse
    @GET("account/commissions")      suspend fun commissionChart(): CommissionChartResponse
    @GET("account/kyc")              suspend fun kyc(): KycResponse
    /**
     * The document name travels as a part named doc_name. The file part carries no name here
     * because a MultipartBody.Part must already hold its own field name and filename.
     */
    @Multipart @POST("account/kyc") suspend fun uploadKyc(
        @Part("doc_name") docName: RequestBody,
        @Part file: MultipartBody.Part
    ): SimpleResponse
    @GET("account/complaints")       suspend fun complaints(): ComplaintsResponse
    @POST("account/complaints")      suspend fun raiseComplaint(@Body r: RaiseComplaintRequest): SimpleResponse

    // ── Wallet / Deposit / History / Ledger ────────────────────────────────
    @POST("wallet/add-money") suspend fun addMoney(@Body r: AddMoneyRequest): AddMoneyResponse
    /**
     * orderId is URL-encoded into the path, so an id such as "A 1" is sent as A%201.
     */
    @GET("wallet/add-money/{orderId}/status")
    suspend fun addMoneyStatus(@Path("orderId") orderId: String): AddMoneyStatusResponse
    @POST("wallet/fund-request") suspend fun fundRequest(@Body r: FundRequestBody): SimpleResponse
    @GET("wallet/fund-requests") suspend fun myFundRequests(): MyFundRequestsResponse
    @GET("wallet/deposit-banks") suspend fun depositBanks(): DepositBanksResponse
    /**
     * A null from or to is dropped from the query string, and an omitted perPage sends
     * per_page=20.
     */
    @GET("history") suspend fun history(
        @Query("from") from: String? = null, @Query("to") to: String? = null,
        @Query("per_page") perPage: Int = 20
    ): HistoryResponse
    /**
     * Same optional date range as history, but the page size defaults to 50.
     */
    @GET("ledger") suspend fun ledger(
        @Query("from") from: String? = null, @Query("to") to: String? = null,
        @Query("per_page") perPage: Int = 50
    ): LedgerResponse

    // ── Downline ───────────────────────────────────────────────────────────
    @GET("downline/members") suspend fun downline(): DownlineResponse
    @POST("downline/add-member") suspend fun downlineAddMember(@Body r: AddMemberRequest): DownlineActionResponse
    /**
     * Transfer and reverse post the same FundMoveRequest body to different paths, with the member
     * id placed in the path.
     */
    @POST("downline/{id}/transfer") suspend fun downlineTransfer(
        @Path("id") id: Int, @Body r: FundMoveRequest): DownlineActionResponse
    @POST("downline/{id}/reverse") suspend fun downlineReverse(
        @Path("id") id: Int, @Body r: FundMoveRequest): DownlineActionResponse
    /**
     * Toggle sends no body; the new state comes back in the status and active fields of
     * DownlineActionResponse.
     */
    @POST("downline/{id}/toggle") suspend fun downlineToggle(@Path("id") id: Int): DownlineActionResponse

    // ── Recharge / BBPS / DMT ──────────────────────────────────────────────
    @GET("operators") suspend fun operators(@Query("type") type: String? = null): OperatorsResponse
    @GET("recharge/plans") suspend fun plans(
        @Query("operator") operator: String, @Query("circle") circle: String? = null): PlansResponse
    @GET("recharge/offers") suspend fun offers(
        @Query("operator") operator: String, @Query("mobile") mobile: String): PlansResponse
    @GET("recharge/operator-status") suspend fun operatorStatus(
        @Query("operator") operator: String, @Query("service") service: String? = null
    ): OperatorStatusResponse
    @GET("recharge/number-info") suspend fun numberInfo(@Query("mobile") mobile: String): NumberInfoResponse
    @GET("circles") suspend fun circles(): CirclesResponse
    @GET("recharge/commission") suspend fun commission(
        @Query("operator") operator: String, @Query("amount") amount: Double): CommissionResponse
    @GET("recharge/dth-info") suspend fun dthInfo(
        @Query("operator") operator: String, @Query("number") number: String): DthInfoResponse
    @POST("recharge") suspend fun recharge(@Body r: RechargeRequest): RechargeResponse
    /**
     * The optional1 and optional2 parameters are added to the query only when non-null.
     */
    @GET("bbps/fetch") suspend fun billFetch(
        @Query("operator") operator: String, @Query("number") number: String,
        @Query("optional1") optional1: String? = null, @Query("optional2") optional2: String? = null
    ): BillFetchResponse
    /**
     * BBPS payment reuses the recharge request and response classes, so both flows build and read
     * the same shapes.
     */
    @POST("bbps") suspend fun bbps(@Body r: RechargeRequest): RechargeResponse
    @GET("bbps/billers") suspend fun bbpsBillers(): BbpsBillersResponse

    // LPG (cylinder booking)
    @GET("bbps/lpg/states") suspend fun lpgStates(): LpgListResponse
    @GET("bbps/lpg/districts") suspend fun lpgDistricts(@Query("state") state: String): LpgListResponse
    /**
     * Dealer lookup needs both the state and the district, while district lookup needs only the
     * state.
     */
    @GET("bbps/lpg/dealers") suspend fun lpgDealers(
        @Query("state") state: String, @Query("district") district: String): LpgDealersResponse

    @GET("dmt/beneficiaries") suspend fun beneficiaries(): BenListResponse
    @POST("dmt/beneficiaries") suspend fun addBeneficiary(@Body r: AddBenRequest): BenResponse
    /**
     * Verify and delete address a beneficiary by the integer id placed in the path.
     */
    @POST("dmt/beneficiaries/{id}/verify") suspend fun verifyBeneficiary(@Path("id") id: Int): BenResponse
    @DELETE("dmt/beneficiaries/{id}") suspend fun deleteBeneficiary(@Path("id") id: Int): SimpleResponse
    @GET("dmt/charge") suspend fun dmtCharge(@Query("amount") amount: Double): ChargeResponse
    @POST("dmt/transfer") suspend fun transfer(@Body r: TransferRequest): TransferResponse
    @GET("dmt/history") suspend fun dmtHistory(): TransferListResponse
}
